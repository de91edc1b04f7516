/*
 * Builds one level tile on a paged selection screen from copies of the passed sprites: a frame, an
 * opening image, a small map and two sets of three stars. setXY lays every part out relative to
 * the frame's corner. render chooses the images from the inherited valid flag and, for a valid
 * level, reads the best story score from Settings to decide how many stars to draw. Visibility and
 * hit checks use the frame's bounds.
 */
package com.selnono.alloy.game.comm.screen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.selnono.alloy.zuma.ru.ui.core.tool.PageCameraItem;
import com.selnono.alloy.zuma.ru.ui.core.tool.Settings;

public class LevelSprite extends PageCameraItem {
  
  private Sprite frame;
  
  public Sprite star1;
  public Sprite star2;
  public Sprite star3;
  public Sprite starb1;
  public Sprite starb2;
  public Sprite starb3;
  private Sprite open;
  private Sprite smallmap;
  
  private int stars = 0;
  
  private int iLevel = 0;
  private String strMode;
  int best_score = 0;


	/**
	 * Each sprite is copied and sized to its region, so changing position on this tile leaves the
	 * caller's sprites alone; level is stored as the item id and as a 1-based index into the score
	 * table.
	 */
	public LevelSprite(Sprite frame, Sprite open, Sprite star,Sprite smallmap,Sprite starb,int level,String mode) {
    this.frame = new Sprite(frame);
    this.frame.setSize(frame.getRegionWidth(),frame.getRegionHeight());
    this.open = new Sprite(open);	
    this.open.setSize(open.getRegionWidth(),open.getRegionHeight());
    this.smallmap = new Sprite(smallmap);
    this.smallmap.setSize(smallmap.getRegionWidth(),smallmap.getRegionHeight());
    
    this.star1 = new Sprite(star);
    this.star1.setSize(star.getRegionWidth(),star.getRegionHeight());
    this.star2 = new Sprite(star);
    this.star2.setSize(star.getRegionWidth(),star.getRegionHeight());
    this.star3 = new Sprite(star);
    this.star3.setSize(star.getRegionWidth(),star.getRegionHeight());
    
    this.starb1 = new Sprite(starb);
    this.starb1.setSize(starb.getRegionWidth(),starb.getRegionHeight());
    this.starb2 = new Sprite(starb);
    this.starb2.setSize(starb.getRegionWidth(),starb.getRegionHeight());
    this.starb3 = new Sprite(starb);
    this.starb3.setSize(starb.getRegionWidth(),starb.getRegionHeight());

    setId(level);

   
    this.iLevel=level;
    this.strMode=mode;
    
	}
	
	public void setXY(int x, int y) {
	  frame.setPosition(x, y);
	  // Centers the open image on the frame with integer-truncated offsets, e.g. a 200-wide frame
	  // and 185-wide image give d_x = 7.
	  int d_x= (int) ((frame.getWidth() - open.getWidth()) / 2.0f);
    int d_y= (int) ((frame.getHeight() - open.getHeight()) / 2.0f);
    open.setPosition(x+d_x, y+d_y);
    smallmap.setPosition(x, y);
    star1.setPosition(x + 30, y - 8);
    star2.setPosition(x + 75, y - 8);
    star3.setPosition(x + 120, y - 8);
    starb1.setPosition(x + 30, y - 8);
    starb2.setPosition(x + 75, y - 8);
    starb3.setPosition(x + 120, y - 8);
    // The stored point is the middle of the frame's top edge, not the corner passed in.
    this.x=x+frame.getWidth()/2;
    this.y=y+frame.getHeight();
  }


  public void render(SpriteBatch batch) {        
    if(valid==true)
    {
      open.draw(batch);
      smallmap.draw(batch);
    }
    else
    {
      open.draw(batch);
      frame.draw(batch);
    }
    if(valid==true)
    {
      // The score is read from Settings on each render, so a new best shows without rebuilding the
      // tile; iLevel is 1-based, hence the -1.
      best_score= Settings.inst().getStoryScore()[iLevel-1];
      // Scores of 500 or less, including -1 and 0, draw no stars; 2000 draws two filled stars and
      // one empty one.
      if(best_score <= 1500 && best_score > 500)
      {
        star1.draw(batch);
        starb2.draw(batch);
        starb3.draw(batch);
      }
      else if(best_score > 1500 && best_score <= 3500)
      {
        star1.draw(batch);
        star2.draw(batch);
        starb3.draw(batch);
      }
      else if(best_score > 3500)
      {
        star1.draw(batch);
        star2.draw(batch);
        star3.draw(batch);
      }   

    }

  }
	
	
	
  @Override
  public boolean shouldShow(float centerx, float pagew) {
    // The check is true when the frame's horizontal span overlaps the page window centered at
    // centerx, including frames only partly inside.
    float leftBound = centerx - pagew / 2;
    if ((frame.getX() >= leftBound && frame.getX() <= leftBound + pagew) 
        || (frame.getX() + frame.getWidth() >= leftBound && frame.getX() <= leftBound + pagew)
        ) return true;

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
