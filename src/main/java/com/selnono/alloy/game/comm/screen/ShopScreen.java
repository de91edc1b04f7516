/*
 * Runs the shop screen, where the player spends gold to raise twelve prop levels, each capped at
 * five. The constructor builds a parsed UI layout, which holds labels, a get_gold sprite and a
 * gold counter. layout() builds a two-page grid of ShopSprite items and has to run before show()
 * or render(), since both use the page pane it creates. A click on an item reads the saved level,
 * charges the next level's price from moneyTable through Settings, stores the new level and pushes
 * all levels back into the items and into PropYield. show() and each purchase refresh item levels
 * and the gold counter from Settings.
 */
package com.selnono.alloy.game.comm.screen;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.Screen;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.selnono.alloy.game.comm.zuma.ZumaGame;
import com.selnono.alloy.zuma.ru.prop.PropYield;
import com.selnono.alloy.zuma.ru.ui.core.tool.CameraCenter;
import com.selnono.alloy.zuma.ru.ui.core.tool.FastUiLayout;
import com.selnono.alloy.zuma.ru.ui.core.tool.LayoutInterface;
import com.selnono.alloy.zuma.ru.ui.core.tool.PageCameraItem;
import com.selnono.alloy.zuma.ru.ui.core.tool.PageCameraPne;
import com.selnono.alloy.zuma.ru.ui.core.tool.PageListen;
import com.selnono.alloy.zuma.ru.ui.core.tool.Settings;
import com.selnono.alloy.zuma.ru.ui.core.tool.SimpleAssetManager;
import com.selnono.alloy.zuma.ru.ui.core.tool.SpriteFont;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSprite;
import com.selnono.alloy.zuma.ru.ui.core.tool.UiSpriteListen;

import java.util.ArrayList;

//商店主画面
public class ShopScreen implements Screen,UiSpriteListen{

	private static final int page_count=2;//总页数
	private static final int col=2;//总列数
	private static final int row=3;//总行数

	public static final int MENU_ITEM_BEGIN=1;

	public static final String MENU_CLICK="over_menu";

	private SpriteBatch batch;
	private SpriteBatch bBatch;
	private Camera camera;
	private InputMultiplexer inputMultiplexer;
	private PageCameraPne pageCameraPne;
	private SimpleAssetManager assetManager;
	
	private ScreenListen listen;
	private FastUiLayout uiParse;

	private int rowgap=16;
	private int colgap=16;

	private int goldNum=1;
	private int jewelNum=2;

	Vector3 newVector3=new Vector3();
	boolean backclick=false;
	float time_flag=0.0f;
	float flySumTime=0.8f;

	private SpriteFont gold;

    /**
     * The layout, fonts and regions all come from simpleAssetManager. The initUi callback is
     * registered before parse() and fills gold_lable and jewel_lable from goldNum and jewelNum,
     * skipping a label the layout lacks. The layout is added to the multiplexer first, so it is
     * offered touches before the page pane that layout() adds.
     */
    public ShopScreen(ScreenListen listen,SimpleAssetManager simpleAssetManager,SimpleAssetManager assets){

        this.listen=listen;
        batch=new SpriteBatch();
        bBatch=new SpriteBatch();

        inputMultiplexer=new InputMultiplexer();

        this.assetManager=simpleAssetManager;

        camera=CameraCenter.getInstance().getCamera800();
		uiParse=new FastUiLayout("data/screen/lt/shop_screen.lt", camera, assetManager);
		uiParse.setLayoutInterface(new LayoutInterface() {
			
			@Override
			public void initUi() {
				UiSprite label=uiParse.getSprites("gold_lable");
				if(label!=null){
					label.setText(String.valueOf(goldNum));
				}
				label=uiParse.getSprites("jewel_lable");
				if(label!=null){
					label.setText(String.valueOf(jewelNum));
				}
			}
		});
		uiParse.parse();
		uiParse.setListen(this);
		inputMultiplexer.addProcessor(uiParse);
		
		this.gold=simpleAssetManager.getSpriteFont("ShopNumberFont");
		this.gold.setShowType(SpriteFont.FontShowType.LEFT_RIGHT);
		this.gold.setSize(15,15);
		this.gold.setPosition(400, 70);
    }

    /**
     * Upgrade prices: the row is the item id minus 1 and the column is the level being bought
     * minus 1. So item 3 going from level 0 to 1 costs moneyTable[2][0] = 1500. ShopSprite reads
     * the same table to show the next price.
     */
    static int[][]moneyTable={
		{20000,20000,20000,20000,20000},
			{15000,15000,15000,15000,15000},
    		{1500,1500,1500,1500,1500},
            {1000,1000,1000,1000,1000},
            {1500,1500,1500,1500,1500},
            {1000,1000,1000,1000,1000},
            {1000,1000,1000,1000,1000},
            {2000,2000,2000,2000,2000},
            {1500,1500,1500,1500,1500},
            {2000,2000,2000,2000,2000},
            {1000,1000,1000,1000,1000},
            {3000,3000,3000,3000,3000}

    };

    /**
     * Creates the paged pane and its 12 items, and must be called once before show() or render().
     * It ends by loading the saved levels into the items.
     */
    public void layout(){
		pageCameraPne=new PageCameraPne(page_count, row, col, new PageListen() {
			@Override
			public void  clickItem(PageCameraItem item) {
				ShopSprite shopSprite=(ShopSprite)item;

				int itemId=shopSprite.getId();

				int[] propLevels=Settings.inst().getPropLevel();

				// Levels are stored by item index (id minus 1), and a negative saved level is
				// treated as 0.
				int curProp=propLevels[itemId-1];
				if(curProp<0){
					curProp=0;
				}

				if(curProp<5){
					curProp++;
					// curProp is now the target level, so its price sits in column curProp-1; for
					// example, going from level 2 to 3 charges moneyTable[itemId-1][2]. subGold
					// reports whether the charge went through, and on false nothing else changes.
					boolean paid=Settings.inst().subGold(moneyTable[itemId-1][curProp-1]);
					if(paid){
						ZumaGame.SOUND_POOL.playSound(20);
						Settings.inst().setPropLevel(itemId-1, curProp);
						ZumaGame.SOUND_POOL.playSound(18);
						// Pushes every saved level back into the items so their marks and next
						// price redraw. It then refreshes the gold counter and hands the full
						// level array to PropYield.
						layoutOpen();
						gold.setNumber(Settings.inst().getSumGold(), false);
						
						PropYield.updateProp(Settings.inst().getPropLevel());
						
						if(itemId<5&&curProp<5){
							shopSprite.iUseGold=moneyTable[itemId-1][curProp-1];
						}
					}
				}
			}

			@Override
			public void clickBack() {
				// Tells the owning listener to leave the shop by sending MENU_CLICK.
				listen.ScreenClickEvent(MENU_CLICK);
				ZumaGame.SOUND_POOL.playSound(18);
			}

            @Override
            public void clickDown() {
            }

        });

        // Added after the layout, so the multiplexer offers input to the layout first and to the
        // pane second.
        inputMultiplexer.addProcessor(pageCameraPne);
        pageCameraPne.initBackRegion(assetManager.getRegion("stage", "back1"), assetManager.getRegion("stage", "back2"));
        pageCameraPne.initPageSprite(assetManager.getRegion("LevelScreen", "page2")
                , assetManager.getRegion("LevelScreen", "page1"));

		pageCameraPne.setPageFont(assetManager.getSpriteCharFont("ShopNumberFont"));

		pageCameraPne.setPageY(10);
		
		ShopSprite.font=assetManager.getFont("Arial32Font");
		ShopSprite.font2=assetManager.getFont("Arial32Font");
		ShopSprite.usegoldfont=assetManager.getFont("Arial32Font");
		// The three fonts are static on ShopSprite, so every item draws with them; only font is
		// recoloured here.
		ShopSprite.font.setColor(0.172f,0.117f,0.0f,1);

		String[][]itemTexts={
			{"All props","All props to enhance 10%."},
			{"All props Life","All props life to enhance 10%."},
			{"Deceleration","Deceleration to enhance 10%."},
			{"Pause","Pause to enhance 10%."} ,
			{"Back","Back to enhance 10%."} ,
			{"Color Ball","Color Ball to enhance 10%."} ,
			{"Arrow","Arrow to enhance 10%."} ,
			{"Lightning","Lightning to enhance 10%."} ,
			{"Bomb Ball","Bomb Ball to enhance 10%."} ,
			{"Ball Lightning","Ball Lightning to enhance 10%."} ,
			{"Aim","Aim to enhance 10%."} ,
			{"Gold","Gold to enhance 10%."} ,
			{"Gold","Gold to enhance 10%."} ,

		};

		// Item ids run 1 to 12 in page, row, column order. The same id picks the icon "shop"+id,
		// the itemTexts text row and the moneyTable row.
		int itemId=1;
		ShopSprite item;
		for (int i = 0; i < page_count; i++) {
			for (int j = 0; j < row; j++) {
                for (int k = 0; k < col; k++) {
					item=new ShopSprite(itemId);
                    item.frame = assetManager.getRegion("ShopScreen", "item");
                    item.button=assetManager.getRegion("ShopScreen", "button");
                    item.progress=assetManager.getRegion("ShopScreen", "progress_light");
                    item.icon=assetManager.getRegion("ShopScreen", "shop"+itemId);
                    
                    item.icon.setScale(0.8f);
					// Places the item on page i at row j, column k, spaced by rowgap and colgap.
					pageCameraPne.add(item, i, j, k, rowgap, colgap);
					
					item.valid=true;
					item.setId(itemId);
					item.title=itemTexts[itemId-1][0];
					item.detail=itemTexts[itemId-1][1];
					
					itemId++;
					// setXY subtracts 12 itself, so passing getY()+20 leaves the stored y 8 units
					// above its previous value.
					item.setXY(item.getX(), item.getY()+20);

				}
			}
		}

		pageCameraPne.showdig=false;

        layoutOpen();

	}

	/**
	 * Copies each saved prop level into the matching item's data, which ShopSprite.render turns
	 * into marks and a price. It relies on getItems() returning items in the order they were added
	 * (ids 1 to 12) and on the level array having at least 12 entries.
	 */
	public void layoutOpen(){
		int[] propLevels=Settings.inst().getPropLevel();
		
		ArrayList<PageCameraItem> items=pageCameraPne.getItems();

		int itemId=1;

		for (int i = 0; i < page_count; i++) {
			for (int j = 0; j < row; j++) {
				for (int k = 0; k < col; k++) {
					int open=propLevels[itemId-1];
					
					items.get(itemId-1).setData(open);

					itemId++;
				}
			}
		}
	}

	@Override
	public void render(float delta) {
		// The layout and gold counter are drawn first with the layout's own batch. The item pages
		// are then drawn with this screen's batch under the pane's camera, so they appear on top.
		pageCameraPne.update(delta);
		
		uiParse.begin(delta);
		uiParse.render2();

		gold.render(uiParse.getSpriteBatch());

		uiParse.end();

		batch.setProjectionMatrix(pageCameraPne.camera.combined);
		batch.begin();
		pageCameraPne.render(batch);

		batch.end();
	}

	@Override
	public void resize(int width, int height) {
		
	}

	@Override
	public void show() {
		// Routes input to this screen's multiplexer each time it is shown, then reloads levels and
		// gold so changes made elsewhere appear.
		Gdx.input.setInputProcessor(inputMultiplexer);
		
		layoutOpen();
		gold.setNumber(Settings.inst().getSumGold(), false);
	}

	@Override
	public void hide() {
		
	}

	@Override
	public void pause() {
		
	}

	@Override
	public void resume() {
		
	}

	@Override
	public void dispose() {
		// Releases only the two batches this screen created; the fonts and regions came from the
		// asset manager and are left to it.
		bBatch.dispose();
		batch.dispose();
	}

	@Override
	public void clickedJsonSprite(UiSprite sprite) {
		// A tap on the layout's get_gold sprite sends show_shop_buy to the listener.
		if(sprite.getName().equals("get_gold")){
			listen.ScreenClickEvent("show_shop_buy");
			ZumaGame.SOUND_POOL.playSound(18);
		}
	}
}
