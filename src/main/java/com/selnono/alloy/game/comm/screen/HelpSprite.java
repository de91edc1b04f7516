/*
 * Wraps a sprite as a page-camera item: setXY moves the frame 12 units below the requested point
 * and records that shifted position, and the visibility and hit checks all read the frame's
 * current bounds.
 */
package com.selnono.alloy.game.comm.screen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.selnono.alloy.zuma.ru.ui.core.tool.PageCameraItem;

public class HelpSprite extends PageCameraItem {

  public int id;
  public Sprite frame;

  public HelpSprite(int id) {
    setId(0);
    this.id = id;
  }

  public void setXY(float x, float y) {
    y = y - 12;
    frame.setPosition(x, y);
    this.x = x;
    this.y = y;
  }

  public float getX() {
    return this.x;
  }

  public float getY() {
    return this.y;
  }

  public void render(SpriteBatch batch) {
    frame.draw(batch);
  }



  @Override
  public boolean shouldShow(float centerx, float pagew) {
    float leftBound = centerx - pagew / 2;
    if ((frame.getX() >= leftBound && frame.getX() <= leftBound + pagew) || (frame.getX() + frame.getWidth() >= leftBound && frame.getX() <= leftBound + pagew)) return true;

    return false;
  }

  @Override
  public Rectangle getRectangle() {
    return this.frame.getBoundingRectangle();
  }

  @Override
  public Rectangle getHitItemRectangle() {
    return this.frame.getBoundingRectangle();
  }
}
