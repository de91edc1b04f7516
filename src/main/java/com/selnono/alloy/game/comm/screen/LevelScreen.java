/*
 * Shows the scrolling story level map and turns a tap on a level node into a start request for
 * that level. The constructor loads twenty background tiles, the node icons and the node
 * coordinates and scores from Settings. Each render draws the backgrounds, then the connecting
 * road strips with ShapeRenderer, then the node icons and numbers, and last a frame overlay. A
 * one-finger drag pans the camera horizontally. A short tap near an unlocked node loads that
 * level's road image and notifies the listener.
 */
package com.selnono.alloy.game.comm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputProcessor;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.badlogic.gdx.graphics.glutils.ShapeRenderer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.selnono.alloy.zuma.ru.engine.Rail;
import com.selnono.alloy.zuma.ru.ui.core.tool.Settings;
import com.selnono.alloy.zuma.ru.ui.core.tool.SimpleAssetManager;
import com.selnono.alloy.zuma.ru.ui.core.tool.SpriteFont;

public class LevelScreen implements Screen,InputProcessor {

  private ShapeRenderer shapeRenderer;
  private OrthographicCamera camera;
  private ScreenListen listen;
  private SpriteBatch batch;
  private SpriteFont levelFont;
  /**
   * Both touch points hold world coordinates after unprojection, so the tap test compares
   * positions on the map rather than on the screen.
   */
  private Vector3 touchDownPoint;
  private Vector3 touchUpPoint;
  /**
   * start and move hold raw screen x values used for drag panning; they are never unprojected.
   */
  private int start = 0;
  private int move = 0;
  private TextureRegion bg[];
  private TextureRegion fbg;
  private TextureRegion levelOn;
  private TextureRegion levelOff;
  private TextureRegion levelNow;
  private Vector2[] levelPoints;
  private int lineWidth = 3;
  private int[] scores;

  public LevelScreen(ScreenListen listen, SimpleAssetManager asset, SimpleAssetManager asset2) {
    shapeRenderer = new ShapeRenderer();
    touchDownPoint = new Vector3();
    touchUpPoint = new Vector3();
    levelFont = asset2.getSpriteFont("LevelScore2");
    levelFont.setShowType(SpriteFont.FontShowType.LEFT_RIGHT);
    this.listen = listen;
    batch = new SpriteBatch();
    // An 800x480 view; with the camera x clamped to 400..3600 in touchDragged, the visible range
    // runs from 0..800 up to 3200..4000, which matches the 20 tiles laid out every 200 units.
    camera = new OrthographicCamera(800, 480f);
    camera.position.set(400f, 240f, 0f);
    camera.update();
    bg = new TextureRegion[20];
    for (int i = 0; i < bg.length; i++) {
      bg[i] = asset.getTextureRegion("StageJpg", String.format("BG-%02d", i + 1));
    }
    fbg = asset.getTextureRegion("stage", "level_Fbg");
    levelOn = asset.getTextureRegion("stage", "level_on");
    levelOff = asset.getTextureRegion("stage", "level_off");
    levelNow = asset.getTextureRegion("stage", "level_now");
    levelPoints = Settings.inst().levelMapXY;
    scores = Settings.inst().getStoryScore();
  }

  @Override
  public void render(float delta) {
    camera.update();
    batch.setProjectionMatrix(camera.combined);
    shapeRenderer.setProjectionMatrix(camera.combined);
    batch.begin();
    for (int i = 0; i < bg.length; i++) {
      // Tiles sit side by side at 200-unit steps, so tile 19 starts at x = 3800.
      batch.draw(bg[i], i * 200, 0);
    }
    batch.end();

    shapeRenderer.begin(ShapeRenderer.ShapeType.Filled);

    // 98 segments join the 99 level nodes, so levelPoints and scores need at least 99 entries.
    // Segment i is grey while level i is locked (-1) or current (0).
    for (int i = 0; i < 98; i++) {

      if (scores[i] == -1 || scores[i] == 0) {

        shapeRenderer.setColor(0.6f, 0.6f, 0.6f, 1);
      } else {
        shapeRenderer.setColor(1, 0.615f, 0, 1);
      }
      // The two triangles form a strip 2 * lineWidth = 6 units wide from node i to node i+1.
      shapeRenderer.triangle(levelPoints[i].x - lineWidth, levelPoints[i].y, levelPoints[i + 1].x + lineWidth, levelPoints[i + 1].y, levelPoints[i].x + lineWidth, levelPoints[i].y);
      shapeRenderer.triangle(levelPoints[i].x - lineWidth, levelPoints[i].y, levelPoints[i + 1].x + lineWidth, levelPoints[i + 1].y, levelPoints[i + 1].x - lineWidth, levelPoints[i + 1].y);
    }
    
    shapeRenderer.end();


    batch.begin();

    for (int i = 0; i < 99; i++) {
      if (scores[i] == 0) {
        // The icon is centered horizontally on the node and lowered by a third of its height
        // divided by 3.5, so the node point sits in its upper part.
        batch.draw(levelNow, levelPoints[i].x - levelNow.getRegionWidth() / 2, levelPoints[i].y - levelNow.getRegionHeight() / 3.5f);
      } else if (scores[i] == -1) {
        batch.draw(levelOff, levelPoints[i].x - levelOff.getRegionWidth() / 2, levelPoints[i].y - levelOff.getRegionHeight() / 3.5f);
      } else {
        batch.draw(levelOn, levelPoints[i].x - levelOn.getRegionWidth() / 2, levelPoints[i].y - levelOn.getRegionHeight() / 3.5f);
      }

      levelFont.setPosition(levelPoints[i].x, levelPoints[i].y);
      // Levels are shown 1-based: node index 0 is labelled 1.
      levelFont.setNumber(i + 1, false);
      levelFont.render(batch);
    }


    // The overlay is drawn last and follows the camera, so it stays on the left edge of the view
    // at any scroll position.
    batch.draw(fbg, camera.position.x - 400, 0);
    batch.end();
  }

  @Override
  public void resize(int width, int height) {}

  @Override
  public void show() {
    Gdx.input.setInputProcessor(this);
  }

  @Override
  public void hide() {}

  @Override
  public void pause() {}

  @Override
  public void resume() {}

  /**
   * Only the batch and shape renderer are released; the texture regions and font belong to the
   * asset managers passed to the constructor.
   */
  @Override
  public void dispose() {
    batch.dispose();
    shapeRenderer.dispose();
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

  @Override
  public boolean touchDown(int x, int y, int pointer, int button) {
    // Touches from other pointers are reported as handled so they take no part in tapping or
    // panning.
    if (pointer != 0) return true;
    touchDownPoint.x = x;
    touchDownPoint.y = y;
    camera.unproject(touchDownPoint);
    // Both drag anchors start at the raw press x, so the first drag event pans by the distance
    // from the press.
    move = start = x;
    return false;
  }

  @Override
  public boolean touchUp(int x, int y, int pointer, int button) {
    if (pointer != 0) return true;
    touchUpPoint.x = x;
    touchUpPoint.y = y;
    camera.unproject(touchUpPoint);
    // A press and release less than 5 world units apart counts as a tap; a longer drag only pans.
    if (touchUpPoint.dst(touchDownPoint) < 5.0) {
      Vector2 tapPoint = new Vector2(touchDownPoint.x, touchDownPoint.y);
      for (int i = 0; i < levelPoints.length; i++) {
        // The first node within 15 units of the press that is not locked (-1) wins, and the loop
        // stops there.
        if (tapPoint.dst(levelPoints[i]) < 15.0) {
          if(scores[i]!=-1)
          {
            // Each road region covers nine levels: indices 0..8 use r0 and 9..17 use r1.
            // The road atlas of the previous tap is released before a new one is loaded.
            if (Rail.spriteRailMap[1] != null) Rail.spriteRailMap[1].getTexture().dispose();
            Rail.spriteRailMap[1] = new Sprite(new TextureAtlas(Gdx.files.internal("data/screen/road.pack")).findRegion("r" + i / 9));
            // The listener gets the 1-based level number, e.g. node index 20 sends 21 and the road
            // region r2.
            listen.ScreenClickIdEvent("story", (i + 1));
            break;
          }
        }
      }
    }
    return false;
  }

  @Override
  public boolean touchDragged(int x, int y, int pointer) {
    if (pointer != 0) return true;
    move = x;
    // Screen pixels are used directly as world units; dragging the finger right from x = 300 to
    // 320 moves the camera 20 units left, showing more of the map's left side.
    camera.translate(start - move, 0);
    start = move;
    if(camera.position.x<400)
    camera.position.x = 400;
    else if(camera.position.x>3600)
    camera.position.x = 3600;
    return false;
  }

  @Override
  public boolean mouseMoved(int x, int y) {
    return false;
  }

  @Override
  public boolean scrolled(float amountX, float amountY) {
    return false;
  }
}
