/*
 * Shows a three-star rating from the live total score. Each render reads
 * GameStatistics.getSumScore and, for each of three slots, draws either a filled or a black star.
 * Every slot holds two sprites at the same position, copied from the given filled and black images
 * at their region size, so only the choice of which one to draw changes. setXY and setGameXY
 * differ only in how they place the six sprites.
 */
package com.selnono.alloy.game.comm.screen;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Rectangle;
import com.selnono.alloy.game.comm.score.GameStatistics;
import com.selnono.alloy.zuma.ru.ui.core.tool.PageCameraItem;

public class GameSprite extends PageCameraItem {
	/**
	 * Overwritten with the current total score on each render, rather than holding a stored best.
	 */
	int best_score = 0 ;
	public Sprite star1;
	public Sprite star2;
	public Sprite star3;
	public Sprite starb1;
	public Sprite starb2;
	public Sprite starb3;
	public GameSprite(Sprite starSprite, Sprite starBlackSprite,int id,String mode) {
		star1 = new Sprite(starSprite);
		star1.setSize(starSprite.getRegionWidth(), starSprite.getRegionHeight());
		star2 = new Sprite(starSprite);
		star2.setSize(starSprite.getRegionWidth(), starSprite.getRegionHeight());
		star3 = new Sprite(starSprite);
		star3.setSize(starSprite.getRegionWidth(), starSprite.getRegionHeight());
		starb1 = new Sprite(starBlackSprite);
		starb1.setSize(starBlackSprite.getRegionWidth(), starBlackSprite.getRegionHeight());
		starb2 = new Sprite(starBlackSprite);
		starb2.setSize(starBlackSprite.getRegionWidth(), starBlackSprite.getRegionHeight());
		starb3 = new Sprite(starBlackSprite);
		starb3.setSize(starBlackSprite.getRegionWidth(), starBlackSprite.getRegionHeight());
		setId(id);
	}

	/**
	 * Slots are 35 units apart, each 8 units below y.
	 */
	public void setXY(int x,int y){
		star1.setPosition(x, y - 8);
		star2.setPosition(x + 35, y - 8);
		star3.setPosition(x + 70, y - 8);
		starb1.setPosition(x, y - 8);
		starb2.setPosition(x + 35, y - 8);
		starb3.setPosition(x + 70, y - 8);		
	}
	/**
	 * Layout used on the story screen: slots sit at x+31, x+76 and x+120, 7 units below y. For
	 * (170, 447) they land at 201, 246 and 290, all at y 440.
	 */
	public void setGameXY(int x,int y){
		star1.setPosition(x + 31, y - 7);
		star2.setPosition(x + 76, y - 7);
		star3.setPosition(x + 120, y - 7);
		starb1.setPosition(x + 31, y - 7);
		starb2.setPosition(x + 76, y - 7);
		starb3.setPosition(x+120, y - 7);		
	}
	

	@Override
	public void render(SpriteBatch batch) {
		best_score = GameStatistics.getSumScore();
		// A score of 500 or less draws no filled star, 501 to 1500 draws one, 1501 to 3500 draws
		// two, and above 3500 draws three. For example, 2000 draws two filled stars and a black
		// third.
		if(best_score <= 1500 && best_score > 500){
			star1.draw(batch);
			starb2.draw(batch);
			starb3.draw(batch);
		}else if(best_score > 1500 && best_score <= 3500){
			star1.draw(batch);
			star2.draw(batch);
			starb3.draw(batch);
		}else if(best_score > 3500){
			star1.draw(batch);
			star2.draw(batch);
			star3.draw(batch);
		}else{
			starb1.draw(batch);
			starb2.draw(batch);
			starb3.draw(batch);
		}
	}



	@Override
	public Rectangle getRectangle() {
		// No rectangle is given for layout or hit tests; both methods return null.
		return null;
	}

	@Override
	public Rectangle getHitItemRectangle() {
		return null;
	}

}
