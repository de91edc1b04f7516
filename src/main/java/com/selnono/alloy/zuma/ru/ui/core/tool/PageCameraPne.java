/*
 * Shows items laid out on a horizontal strip of 800x480 pages through an orthographic camera, and
 * lets the player page through them by swiping. Dragging pans the camera directly. On release,
 * touchUp picks the previous or next page, or treats a short movement as a tap on an item of the
 * current page, and flytopage sets the x that update eases the camera toward. render draws the
 * title, visible items with "page-item" labels, a back button and a row of page indicator icons,
 * each offset by the camera x. initPageSprite must run before render, and so must setPageFont
 * while showdig is true.
 */
package com.selnono.alloy.zuma.ru.ui.core.tool;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.math.Rectangle;
import com.badlogic.gdx.math.Vector3;

import java.util.ArrayList;

public class PageCameraPne implements InputProcessor {
	private TextureRegion[] pageSprites;
	private TextureRegion pageselectRegion;
	private ArrayList<PageCameraItem> levelsSprites = new ArrayList<PageCameraItem>();

	private float flySumTime = 0.8f;
	private float touchDown_x = 0f;
	private float amount_x = 400f;
	private float flying_time = 0f;
	/**
	 * cur_page is 1-based and drives both the indicator highlight and which items clickWhereLevel
	 * tests.
	 */
	private int cur_page = 1;
	private float pagew = 800f;
	private float pageh = 480f;

	public int sumRow = 0;
	public int sumCol = 0;
	private Vector3 newVector3 = new Vector3();
	private float touch_x = 0f;
	private int page_count = 0;
	private Rectangle backButtonRectangle = new Rectangle();
	private TextureRegion backRegion;
	private TextureRegion backRegion2;

	private boolean backclick = false;

	private SpriteCharFont font;

	public boolean showdig = true;

	private float pageY = 10;

	private Sprite titleSprite;

	private PageListen pageListen;

	Vector3 newtouch = new Vector3();

	public PageCameraPne(int pages, int prows, int pcols, PageListen listen) {
		camera.position.set(pagew / 2, pageh / 2, 0);
		camera.update();
		this.page_count = pages;
		this.sumCol = pcols;
		this.sumRow = prows;
		this.pageListen = listen;
		this.pageSprites = new TextureRegion[page_count];
	}
	

	public void setPageFont(SpriteCharFont font) {
		this.font = font;
	}

	public void initPageSprite(TextureRegion selectIcon, TextureRegion normalIcon) {
		for (int i = 0; i < page_count; i++) {
			pageSprites[i] = new TextureRegion(normalIcon);
		}
		pageselectRegion = selectIcon;
	}

	public void render(SpriteBatch batch) {
		camera.update();
		if(titleSprite != null){
			titleSprite.setPosition(camera.position.x - pagew / 2 + 150, 430);
			titleSprite.draw(batch);
		}
		
		

		for (PageCameraItem sprite : levelsSprites) {
			if (sprite.shouldShow(camera.position.x, pagew)) {
				sprite.render(batch);
				if (showdig) {
					// Worked: with 3 rows and 5 columns, idInt 16 gives 1 and idInt 15 gives 0,
					// shown as 15. An item at x 850 is on page (int)(850/800)+1 = 2, so the label
					// reads "2-1".
					int page_number = sprite.idInt % (sumCol * sumRow);
					if (page_number == 0) {
						page_number = sumCol * sumRow;
					}
					font.renderCenterNumber(batch, ((int) (sprite.x / pagew) + 1) + "-" + page_number, sprite.x, sprite.y - 16);
				}
			}
		}
		
		if (backRegion!=null && backRegion2!=null) {
			// The rectangle is rebuilt every frame at the right edge of the current view, so touch
			// tests use where the button was last drawn; before the first render it is empty.
			backButtonRectangle.x = camera.position.x + pagew / 2 - backRegion.getRegionWidth() - 10;
			backButtonRectangle.y = 10;
			backButtonRectangle.width = backRegion.getRegionWidth();
			backButtonRectangle.height = backRegion.getRegionHeight();
			if (backclick)
				batch.draw(backRegion2, backButtonRectangle.x, backButtonRectangle.y);
			else
				batch.draw(backRegion, backButtonRectangle.x, backButtonRectangle.y);
		}

		
		// pagex centers the indicator row: 5 icons 20 wide give (800 - 100) / 2 = 350 from the
		// view's left edge.
		float pagex = (pagew - page_count * pageSprites[0].getRegionWidth()) / 2;
		for (int i = 0; i < page_count; i++) {
			batch.draw(pageSprites[i], (camera.position.x - pagew / 2 + pagex + pageSprites[0].getRegionWidth() * i),
					pageY);
		}
		batch.draw(pageselectRegion,
				camera.position.x - pagew / 2 + pagex + (cur_page - 1) * pageSprites[0].getRegionWidth(), pageY);

	}

	public void update(float delta) {
		if (flying_time > 0) {
			flying_time -= delta;
			if (flying_time < 0) {
				flying_time = 0;
				camera.position.x = amount_x;
			} else {
				// fraction grows from 0 to 1 as time runs out, and each frame moves that share of
				// the remaining gap, so the camera eases in. At delta 0.1 the first frame gives
				// fraction 0.125 and covers an eighth of the gap; the last frame snaps exactly to
				// amount_x.
				float fraction = (flySumTime - flying_time) / flySumTime;
				float distance = amount_x - camera.position.x;
				camera.position.x += fraction * distance;
			}
		}
		camera.update();
	}

	@Override
	public boolean keyDown(int keycode) {
		return false;
	}

	@Override
	public boolean keyUp(int keycode) {
		return false;
	}

	@Override
	public boolean keyTyped(char character) {
		return false;
	}

	public float xt(float x) {
		// Scales a screen x into the 800-wide virtual page: on a 1600-pixel-wide screen, x 800
		// becomes 400.
		return x / (Gdx.graphics.getWidth() / pagew);
	}

	public float yt(float y) {
		return pageh - y / (Gdx.graphics.getHeight() / pageh);
	}

	public void flytopage(int page) {
		// The target is the camera center of that page: page 1 gives 400 and page 2 gives 1200.
		// Pages at or past page_count go to the last page.
		if (page >= page_count) {
			amount_x = (page_count - 1) * pagew + 400;
		} else {
			amount_x = (page - 1) * pagew + 400;
		}
	}

	public boolean regionTouch(int screenX, int screenY, Rectangle rectangle) {
		newtouch.x = screenX;
		newtouch.y = screenY;
		// unproject uses the current camera position, so rectangles given in world x, page offset
		// included, match; edges count as inside.
		camera.unproject(newtouch);
		int newscreenX = (int) (newtouch.x);
		int newscreenY = (int) (newtouch.y);
		if (newscreenX >= rectangle.x && newscreenX <= rectangle.x + rectangle.width) {
			if (newscreenY >= rectangle.y && newscreenY <= rectangle.y + rectangle.height) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean touchDown(int screenX, int screenY, int pointer, int button) {
		touch_x = xt(screenX);
		// touch_x follows the drag, while touchDown_x keeps the press point to measure the whole
		// swipe.
		touchDown_x = touch_x;
		if (regionTouch(screenX, screenY, backButtonRectangle)) {
			backclick = true;
		}
		return false;
	}

	@Override
	public boolean touchDragged(int screenX, int screenY, int pointer) {
		float move_x = xt(screenX) - touch_x;
		// The camera moves opposite to the finger so the pages follow it, and touch_x is then
		// reset so the next drag event measures only its own step.
		camera.position.x -= move_x;
		touch_x = xt(screenX);
		camera.update();
		return false;
	}

	@Override
	public boolean touchUp(int screenX, int screenY, int pointer, int button) {
		if(backclick && regionTouch(screenX, screenY, backButtonRectangle)){
			pageListen.clickBack();
			backclick = false;
		}else {
			backclick = false;
			int newscreenX = (int) (xt(screenX));
			// A release more than 30 virtual units right of the press goes back a page, more than
			// 30 left goes forward, both clamped to 1..page_count; anything within ±30 is a tap.
			if (newscreenX - touchDown_x > 30) {
				if (cur_page <= 1) {
					cur_page = 1;
				} else {
					cur_page--;
				}
			} else if (newscreenX - touchDown_x < -30) {
				if (cur_page >= page_count) {
					cur_page = page_count;
				} else {
					cur_page++;
				}
			}else{
				PageCameraItem id = clickWhereLevel(screenX, screenY);
				if(id != null){
					pageListen.clickItem(id);
				}
			}
			// The fly restarts on every release that is not a back click, so a small drag or a tap
			// snaps the camera back to the current page center.
			flytopage(cur_page);
			flying_time = flySumTime;
		}
		return true;
	}

	public PageCameraItem clickWhereLevel(int screenX, int screenY) {
		PageCameraItem item;
		// Only the current page's slice is scanned: with 3 rows and 5 columns, cur_page 2 covers
		// indices 15 to 29. levelsSprites must hold at least cur_page*rows*cols items in page
		// order, or get throws.
		for(int i=(cur_page-1)*sumRow*sumCol;i<cur_page*sumRow*sumCol;i++){
			item = levelsSprites.get(i);
			if (item.valid) {
				if (regionTouch(screenX, screenY, item.getHitItemRectangle())) {
					Gdx.app.log("page", "" + item.getId());
					return item;
				}
			}
		}
		return null;
	}

	@Override
	public boolean mouseMoved(int screenX, int screenY) {
		return false;
	}

	@Override
	public boolean scrolled(float amountX, float amountY) {
		return false;
	}

	public void add(PageCameraItem item, int page, int hang, int lie, float dxgap, float dygap) {
		float row_num = sumCol;
		float col_num = sumRow;
		// Centers the grid on a page, with row_num holding sumCol and dygap the horizontal gap.
		// Worked: 5 columns 100 wide with dygap 20 give (800 - 500 - 80) / 2 = 110, and lie 2
		// lands at 110 + 40 + 200 = 350.
		float hstart = (pagew - row_num * item.getRectangle().width - (row_num - 1) * dygap) / 2;
		float vstart = (pageh - col_num * item.getRectangle().height - (col_num - 1) * dxgap) / 2;
		hstart += lie * dygap + lie * item.getRectangle().width;
		// Rows count from the top: with 3 rows 100 high and dxgap 20, vstart is 70 and hang 0
		// lands at 70 + 40 + 200 = 310. page here is 0-based, unlike cur_page.
		vstart += (col_num-hang-1) * dxgap + (col_num-hang-1) * item.getRectangle().height;
		item.setXY(page * pagew + hstart, vstart);
		levelsSprites.add(item);
	}

	public void initBackRegion(Sprite backIcon, Sprite backIconOn) {
		this.backRegion = backIcon;
		this.backRegion2 = backIconOn;
	}

	public void initTitle(Sprite sprite) {
		this.titleSprite = sprite;
	}

	public void show() {
		
	}


	public ArrayList<PageCameraItem> getItems() {
		return levelsSprites;
	}




	public void setPageY(float pageY) {
		this.pageY = pageY;
	}

	/**
	 * Field initializers run in order, so pagew and pageh already hold 800 and 480 here, and the
	 * constructor body runs after this.
	 */
	public Camera  camera = new OrthographicCamera(pagew, pageh);
}
