/*
 * Draws one shop grid cell: a frame, a prop icon, a buy button, up to five level marks, the next
 * upgrade price or FULL, and a title and detail line. The inherited data field carries the current
 * level, which ShopScreen.layoutOpen sets. The button's bounds serve as the item's hit area, while
 * the frame's bounds decide visibility.
 */
package com.selnono.alloy.game.comm.screen;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.selnono.alloy.zuma.ru.ui.core.tool.PageCameraItem;

/**
 * 商店每个精灵
 */
public class ShopSprite extends PageCameraItem{

   public Sprite frame;
   public Sprite button;
   public Sprite icon;
   public Sprite progress;

   /**
    * X offsets of the five level marks, added to x + 17.
    */
   private float[]levelOffsetX={0.5f,26.3f,51.5f,78.3f,105};
   public int id;
   
   public static BitmapFont font;
   public static BitmapFont font2;
   public String title;
   public String detail;

   public static BitmapFont usegoldfont;
   public int iUseGold;

    /**
     * This id is the moneyTable row that render uses; the inherited id set through setId starts at
     * 0 until ShopScreen assigns it.
     */
    public ShopSprite(int id) {
        setId(0);
        this.id = id;
    }


    @Override
    public void setXY(float x, float y) {

        // Sprites sit 12 below the requested y, and the stored y is the shifted one. The button is
        // inset 8 from the frame's right edge and 52 below its top, and the icon is centred in a
        // 60 by 130 area at the frame's left, 10 lower.
        y = y - 12;

        this.frame.setPosition(x, y);

        float xx = this.frame.getWidth() + x - this.button.getWidth() - 8;
        float yy = this.frame.getHeight() + y - this.button.getHeight() - 52;

        this.button.setPosition(xx, yy);

        this.icon.setPosition((60 - this.icon.getWidth()) / 2 + x, (130 - this.icon.getHeight()) / 2 + y - 10);


        this.x = x;
        this.y = y;
    }

    public float getX() {
        return x;
    }
    public float getY() {
        return y;
    }

    @Override
    public void render(SpriteBatch spriteBatch) {
        this.frame.draw(spriteBatch);
        this.icon.draw(spriteBatch);
        this.button.draw(spriteBatch);

        // A single progress sprite is moved and drawn once per level, at most five times; level 2
        // draws marks at x + 17.5 and x + 43.3.
        for (int i = 0; i < data && i < 5; i++) {
            this.progress.setPosition(x + 17 + levelOffsetX[i], y + 7);
            this.progress.draw(spriteBatch);
        }

        // A level of -1 is stored back as 0 before it indexes the price table.
        if (data == -1) {
            data = 0;
        }

        // Column data is the price of the next level, so level 0 shows the cost of buying level 1.
        if (data < 5) {
            usegoldfont.draw(spriteBatch, "" + ShopScreen.moneyTable[this.id - 1][data], x + 182, y + 26);
        } else {
            usegoldfont.draw(spriteBatch, "FULL", x + 190, y + 25);
        }

        font.draw(spriteBatch, title, x + 57, y + 70);
        font2.draw(spriteBatch, detail, x + 57, y + 55);


    }

    @Override
    public boolean shouldShow(float cameraX, float width) {

        // The item is visible when the frame overlaps the horizontal window from cameraX - width/2
        // to cameraX + width/2. With cameraX 400 and width 800, that window is 0 to 800.
        float leftX = cameraX - width / 2;

        if ((this.frame.getX() >= leftX && this.frame.getX() <= leftX + width)
                ||
                (this.frame.getX() + this.frame.getWidth() >= leftX
                        && this.frame.getX() <= leftX + width)) {
            return true;
        }
        return false;
    }

    @Override
    public Rectangle getRectangle() {
        return this.frame.getBoundingRectangle();
    }

    @Override
    public Rectangle getHitItemRectangle() {
        return this.button.getBoundingRectangle();
    }


}
