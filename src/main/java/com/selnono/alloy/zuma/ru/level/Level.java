/*
 * Loads one level's layout from a JSON asset and builds the frog, engine parameters and rails from
 * the first object in that file. It also holds static per-level tables for speed, gold and time,
 * each filled on its first call and then cached for every later caller. Levels are 1-based and
 * grouped in nines: the group picks the directory, stage and map, and the position inside the
 * group picks the file. Every getter reads _layoutArray, so a level whose file failed to load
 * throws on first access.
 */
package com.selnono.alloy.zuma.ru.level;

import com.badlogic.gdx.Gdx;
import com.selnono.alloy.game.comm.zuma.ZumaContext;
import com.selnono.alloy.zuma.ru.ball.Ball;
import com.selnono.alloy.zuma.ru.engine.EngineParam;
import com.selnono.alloy.zuma.ru.engine.Rail;
import com.selnono.alloy.zuma.ru.frog.Frog;
import com.selnono.alloy.zuma.ru.json.JSONUtils;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

public class Level {
	
	private List _layoutArray;
	private int id =0;    //初始关卡的ID
	private static int [] Level_Gold = null; //关卡金币
	private static int [] Level_Time_Story = null;  //关卡时间
	private static int [] Level_Time_Challenge = null;  //挑战关卡时间
	private static float[][] Speed_Time_Story = null;  //关卡参数
	private static float[][] Speed_Time_Challenge = null;  //挑战关卡参数
	
	private int railtype = 0;    //轨道翻转  1：垂直翻转 2：水平翻转  3：仅第2条轨道垂直翻转
	
	int stageid = 2;
	int mapid = 1;
	
	private ArrayList<Rail> rails = new ArrayList<Rail>();   //全部轨道
	/**
	 * 定位到关卡索引
	 * @param lev
	 */
	public Level(int lev) {    
		createLayout(lev);
	}

	/**
	 * Reads name + ".json" directly. id, stageid and mapid keep their defaults (0, 2, 1), so
	 * getMapFile then returns data/stage2/map1.json.
	 */
	public Level(String name){
		readLayoutArray(name);
	}
	
	/**
	 * nowLevel is a 0-based index and must be below SUM_LEVEL. Any types value other than "story"
	 * selects the challenge table, which is built by the same formula but cached separately.
	 */
	public static float[] getLevelSpeed(int nowLevel,String types){
		
		 float x = ZumaContext.BaseSpeed;         //起始速度
		 float keyadd = 0.100000024f;  //关卡间加  递增
		 int  playnum = 9;      //每阶段关卡数
		
		if(types.equals("story")){
			if(Speed_Time_Story == null){
				Speed_Time_Story = new float[ZumaContext.SUM_LEVEL][];    //根据最大关卡数  
				for(int i=0;i<Speed_Time_Story.length;i++){
					Speed_Time_Story[i] = new float[2];   
					// The speed multiplies by BaseSpeedRatio once per group of nine, and rises by
					// about 0.1 per level within a group. For example, i=10 gives BaseSpeed*ratio
					// + 0.1.
					Speed_Time_Story[i][0] = (float) (x*Math.pow(ZumaContext.BaseSpeedRatio, i/playnum)) + (i%playnum)*(keyadd);   //递增
					// The second entry is 1/(26*ratio^group + 0.1*step). At i=0 this is 1/26.
					Speed_Time_Story[i][1] = 1.0f/((float) (Math.pow(ZumaContext.BaseSpeedRatio, i/playnum)*26)+(i%playnum)*(keyadd));
				}
			}
			return Speed_Time_Story[nowLevel];
		}else{
			if(Speed_Time_Challenge == null){
				Speed_Time_Challenge = new float[ZumaContext.SUM_LEVEL][];    //根据最大关卡数
				for(int i=0;i<Speed_Time_Challenge.length;i++){
					Speed_Time_Challenge[i] = new float[2];
					Speed_Time_Challenge[i][0] = (float) (x*Math.pow(ZumaContext.BaseSpeedRatio, i/playnum)) + (i%playnum)*(keyadd);    //递增
					Speed_Time_Challenge[i][1] = 1.0f/((float) (Math.pow(ZumaContext.BaseSpeedRatio, i/playnum)*26)+(i%playnum)*(keyadd));
				}
			}
			return Speed_Time_Challenge[nowLevel];
		}
		
	}
	
	public static int getLevelGold(int nowLevel){   //获得关卡金币  9个一拐
		int baseGold = ZumaContext.BaseGold;
		if(Level_Gold == null){
			Level_Gold = new int[ZumaContext.SUM_LEVEL];   //最大关
			for(int i=0;i<Level_Gold.length;i++){
				// Gold rises by a factor of 1.1 per group of nine, truncated to int. Indexes 9 to
				// 17 all get (int)(baseGold*1.1).
				Level_Gold[i] = (int) (baseGold*Math.pow(1.1f,i/9));
			}
		}
		return Level_Gold[nowLevel];
	}
	
	public static int getLevelTime(int nowLevel,String types){      //获得关卡时间 
		int baseTime = ZumaContext.BaseTime;
		float add = 1.1f;
		if(types.equals("story")){
			if(Level_Time_Story == null){
				Level_Time_Story = new int[ZumaContext.SUM_LEVEL];    //最大关
				for(int i=0;i<Level_Time_Story.length;i++){
					// Uses i%9, not i/9, so time grows within a group and resets at each new
					// group. Index 8 gets about 2.14 times baseTime, and index 9 gets baseTime
					// again.
					Level_Time_Story[i] = (int) (baseTime*Math.pow(add,i%9));
					if(Level_Time_Story[i] == 0){
						Level_Time_Story[i] = baseTime;
					}
				}
			}
			return Level_Time_Story[nowLevel];
		}else{
			// Challenge mode uses baseTime for every level and builds no table.
			return baseTime;
		}
	}
	
	public int getId() {
		return id;
	}
	
	private boolean createLayout(int lev) {     //根据关卡加载
		boolean result = false;
			id = lev;
			
			// Example: lev=12 gives base "3", upper 2, and reads data/levels2/level3.json.
			String base = (lev-1) % 9 + 1 + "";
			int upper = (lev-1) / 9 + 1;
			String dir = "data/levels" + upper + "/";
			
			// The same arithmetic feeds getMapFile, so lev=12 maps to stage 2, map 3.
			this.mapid = (lev-1) % 9 + 1;
			this.stageid =(lev-1) / 9 + 1;
			
			this.readLayoutArray(dir + "level" + base);
			
		return result;
	}
	
	/**
	 * Parses the value's text, so JSON numbers and numeric strings both work. A null value or
	 * non-numeric text throws.
	 */
	public  float toFloat(Object obj){
		return Float.parseFloat(obj.toString());
	}
	
	
	public  int toInt(Object obj){
		return Integer.parseInt(obj.toString());
	}
	
	public Frog getFrog(){
		Map node = (Map)_layoutArray.get(0);
		Map node2 = (Map)node.get("frog");
	    Frog frog = new Frog();

		frog.setXY(toFloat(node2.get("x")),toFloat(node2.get("y")));

		// The start position is always the first move point.
		frog.addMovePoint(toFloat(node2.get("x")), toFloat(node2.get("y")));
		// If y2 is present, x2 and y2 become a second move point. If only x2 is present, it goes
		// to setCanmove instead.
		if(node2.get("y2") != null){
			frog.addMovePoint(toFloat(node2.get("x2")), toFloat(node2.get("y2")));
		}else{
			if(node2.get("x2") != null){
				frog.setCanmove(toFloat(node2.get("x2"))); 
			}
		}
		
		return frog;
	}

	
    public EngineParam getEngineParam(int lev){   
    	Map node = (Map)_layoutArray.get(0);
		Map node2 = (Map)node.get("engine");
    	EngineParam engineParam = new EngineParam();
    	engineParam.setInitBall(toInt(node2.get("initball")));
		return engineParam;
    }
	
	public Rail getRail(int ID) {    //在此生成 一条轨道  
		Map node = (Map)_layoutArray.get(0);
		// railtype is only overwritten when the key exists, so otherwise the previous value stays
		// in use.
		if(node.get("railtype") != null){
			railtype = toInt(node.get("railtype"));
		}
		// The key is "rail"+ID, e.g. "rail1". If the key is absent, the method returns null, which
		// ends the loop in getRails.
		List steps = (List)node.get("rail"+ID);
		if(steps != null) {
			Vector<double[]> v = new Vector<double[]>();
			Iterator it = steps.iterator();
			while(it.hasNext()) {
				Map step = (Map)it.next();
				double[] d = new double[3];
				d[0] = toFloat(step.get("x"));
				d[1] = toFloat(step.get("y"));
				// Type 1 mirrors y inside 480 (100 becomes 380), type 2 mirrors x inside 800, and
				// type 3 mirrors y only for rail 2.
				if(railtype == 1){
					d[1] = 480 - d[1];
				}
				if(railtype == 2){
					d[0] = 800 - d[0];
				}
				if(railtype == 3 && ID == 2){
					d[1] = 480 - d[1];
				}
				// z is optional and defaults to 0.
				if(step.get("z") != null){  //关卡解析 判定是否存在高度
					d[2] = toFloat(step.get("z"));
				}else{
					d[2] = 0;
				}
		    	v.addElement(d);
			}	
			return new Rail(v);
		}
		else {
			return null;
		}
	}

	/**
	 * 返回所有轨道
	 * @param lev
	 * @return
	 */
	public ArrayList<Rail> getRails(int lev) {
		// Integer division: lev=20 gives 1/30. From lev=35 on, the value falls below 1/32 and is
		// clamped to 0.03125.
		Ball.BALL_NORMAL_FPS_UPDATE = 1f/(26+(lev/5));
		if(Ball.BALL_NORMAL_FPS_UPDATE < 0.03125f){
			Ball.BALL_NORMAL_FPS_UPDATE = 0.03125f;
		}	
		    int i = 1;
			// Rails are read from 1 upward until the first missing one. If rail1 and rail3 exist
			// but rail2 does not, only rail1 is added.
			while(true) {
				Rail r = getRail(i);
				if(r != null) {
					this.rails.add(r);
				}
				else {
					break;
				}
				i++;
			}		
		return rails;
	}	
	/**
	 * Levels 1 to 9 give "1", levels 10 to 18 give "2".
	 */
	public static String levToStage(int lev){   //获得关卡所属阶段
		return (((lev-1)/9+1)+"");
	}
	public static int levidToStage(int lev){   //获得关卡所属阶段
		return ((lev-1)/9+1);
	}
	
	/**
	 * Lines are joined without separators, and the top-level JSON must be an array. Any exception
	 * is printed and swallowed, leaving _layoutArray as it was.
	 */
	private void readLayoutArray(String path){
		try {
			InputStream fin = Gdx.files.internal(path + ".json").read();
			InputStreamReader namein = new InputStreamReader(fin);  
		    BufferedReader br = new BufferedReader(namein);  
		    StringBuilder sb = new StringBuilder();
		    String temp = "";
		    while((temp =br.readLine())!=null)  
		    {  
		        sb.append(temp);  
		    }  		
			fin.close();
			_layoutArray = JSONUtils.listFromJSONString(sb.toString());
		} catch(Exception ex) {
			ex.printStackTrace();
		}
	}
	
	public String getMapFile(){
		return "data/stage"+this.stageid+"/map"+this.mapid+".json";
	}
}
