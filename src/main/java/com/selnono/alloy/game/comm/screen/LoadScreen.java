/*
 * Shows a loading screen while a level's assets load, then builds the game screen for that level
 * and reports completion. The caller first hands over the asset manager and mode with
 * setNeedLoadAsset and the level with setLoadLevel. Each render advances loading step by step and
 * shows the percentage. Once loading is complete and a short delay has passed, it parses the
 * assets and builds a story or challenge game screen wired to its pause, game-over and pass
 * screens. It then sends LOAD_SCREEN_FINISH to the listener.
 */
package com.selnono.alloy.game.comm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.graphics.g2d.TextureRegion;
import com.selnono.alloy.zuma.ru.engine.RollEngine;
import com.selnono.alloy.zuma.ru.ui.core.tool.AnimationManager;
import com.selnono.alloy.zuma.ru.ui.core.tool.CameraCenter;
import com.selnono.alloy.zuma.ru.ui.core.tool.FastUiLayout;
import com.selnono.alloy.zuma.ru.ui.core.tool.SimpleAssetManager;
import com.selnono.alloy.zuma.ru.ui.core.tool.SpriteFont;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSprite;

public class LoadScreen implements Screen {

  private ScreenListen listen;
  private SpriteBatch batch;
  private Camera camera;
  private FastUiLayout uiLayout;
  private SimpleAssetManager menuAssetManager;
  private SimpleAssetManager animationAssetManager;
  private TextureRegion bg;

  private SimpleAssetManager loadAssetManager;
  private String modeString;
  private int level = 1;

  private SpriteFont progressFont;
  private int progress = 0;

  public static final String LOAD_SCREEN_FINISH = "load_finish";
  /**
   * Delay in seconds after loading reaches 100% before the stage is built; show resets it to 0.5.
   */
  private float wait_time = 2;
  private Screen gameScreen;
  private GamePauseScreen pauseScreen;
  private GameOverScreen overScreen;
  private GamePassScreen passScreen;
  
  private GameOverScreenChallenge overScreenChallenge;

  public LoadScreen(ScreenListen listen, SimpleAssetManager manager, SimpleAssetManager aManager) {
    this.listen = listen;
    batch = new SpriteBatch();
    camera = CameraCenter.getInstance().getCamera800();
    uiLayout = new FastUiLayout("data/screen/lt/load_screen.lt", camera, manager);
    uiLayout.parse();
    menuAssetManager = manager;
    animationAssetManager = aManager;
    bg = menuAssetManager.getTextureRegion("stage", "level_Fbg");
  }


  
  public Screen getLastGameScreen() {
    return this.gameScreen;
  }
  
  public void setNeedLoadAsset(SimpleAssetManager loadManager, String mode) {
    // The previous level's assets and the animation pools are released before the new manager
    // replaces them.
    if (loadAssetManager != null) {
      loadAssetManager.dispose();
      AnimationManager.allPoolDispose();
    }
    loadAssetManager = loadManager;
    modeString = mode;
  }
  
  /**
   * Must run before render, which uses progressFont unconditionally; setNeedLoadAsset must also come
   * first.
   */
  public void setLoadLevel(int level) {
    progressFont = animationAssetManager.getSpriteFont("LoadScore");
    progressFont.setPosition(400, 230);
    progressFont.setShowType(SpriteFont.FontShowType.LEFT_RIGHT);
    this.level = level;
  }

  public void render(float delta) {
    // Capping delta at 1/40 s keeps a long frame from using up the delay at once; the 0.5 s delay
    // takes at least 20 frames.
    if (delta > 1f / 40f) delta = 1f / 40f;
    camera.update();
    batch.setProjectionMatrix(camera.combined);
    batch.begin();
    batch.draw(bg, 0, 0);
    batch.end();
    uiLayout.render(delta);
    if (loadAssetManager.getProgress() < 1) {
      // Each call loads a slice of the queued assets, so loading spreads over many frames while
      // the screen keeps drawing.
      loadAssetManager.update();
    } else {
      wait_time = wait_time - delta;
      if (wait_time < 0) {
        loadAssetManager.parse();
        hideAnimation();
        wait_time = -10000f;
      }
    }
    // Progress is shown as a whole percentage, e.g. 0.37 is shown as 37.
    progressFont.update((int) (loadAssetManager.getProgress() * 100));
    batch.begin();
    progressFont.render(batch);
    batch.end();
  }

  public void hideAnimation() {
    // Input is cleared so the loading layout gets no touches while the game screen is built and
    // the listener switches screens.
    Gdx.input.setInputProcessor(null);
    createStage();
    listen.ScreenClickEvent(LOAD_SCREEN_FINISH);
  }

  public void createStage() {
    // Only one game screen is kept; the old one is disposed before a new one replaces it.
    if (gameScreen != null) {
      gameScreen.dispose();
      gameScreen = null;
    }
    RollEngine.resetBallPool();
    // modeString must already be set by setNeedLoadAsset; any mode other than "story" builds the
    // challenge screens.
    if (modeString.equals("story")) {
      gameScreen = new GameScreenStory(listen, loadAssetManager, animationAssetManager,level);
      pauseScreen = new GamePauseScreen(loadAssetManager);
      overScreen = new GameOverScreen((GameScreenStory) gameScreen, loadAssetManager);
      passScreen = new GamePassScreen((GameScreenStory) gameScreen, loadAssetManager, "story");
      pauseScreen.setListen((GameScreenStory) gameScreen);
      ((GameScreenStory)gameScreen).setScreen(overScreen, pauseScreen, passScreen);
    }
    else
    {
      gameScreen = new GameScreenChallenge(listen, loadAssetManager, animationAssetManager,level);
      pauseScreen = new GamePauseScreen(loadAssetManager);
      overScreenChallenge = new GameOverScreenChallenge((GameScreenChallenge) gameScreen, loadAssetManager);
      passScreen = new GamePassScreen((GameScreenChallenge) gameScreen, loadAssetManager, "challenge");
      pauseScreen.setListen((GameScreenChallenge) gameScreen);
      ((GameScreenChallenge) gameScreen).setScreen(overScreenChallenge, pauseScreen, passScreen);
    }
  }

  public void resize(int width, int height) {
  }

  public void show() {
    wait_time = 0.5f;
    Gdx.input.setInputProcessor(uiLayout);
    for (UiSprite p : uiLayout.getSprites()) {
      // Puts each layout sprite back at its target x, so the layout starts in place each time the
      // screen is shown.
      p.setX(p.getShouldX());
    }
  }

  public void hide() {
  }

  public void pause() {
  }

  public void resume() {
  }

  public void dispose() {
    if (gameScreen != null)
      gameScreen.dispose();
    batch.dispose();
  }
}
