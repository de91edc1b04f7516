/*
 * Randomly triggers prop effects on a listener. update accumulates frame time and, every 3
 * seconds, draws a number in 0..998. The first table entry whose [start, end) range holds that
 * number names a PropListen method, which is called with the entry's lifetime. The table is
 * static, so updateProp changes the odds for every instance. Entries 0 and 1 have no method and
 * only carry the general and duration levels.
 */
package com.selnono.alloy.zuma.ru.prop;

import java.lang.reflect.Method;
import java.util.Random;

public class PropYield {
    
    private PropListen listen;
    final private static int BASE_PRO = 4;
    final private static int LIFE_BASE_PRO = 20;
    private static float yieldUpdatetime = 3.0f;
    private float yieldSumtime = 0.0f;
    private Random random = new Random();
    /**
     * Starts are 50 apart. Until updateProp runs, each range is 50 wide, so about half of all
     * draws hit some prop.
     */
    private static Prop[] propData =  {
    	                          new Prop(-200,-200 ,0,null,LIFE_BASE_PRO),    
    	                          new Prop(-100,-100,0,null,LIFE_BASE_PRO),  
    	                          new Prop(0,50,0,"slowHappen",LIFE_BASE_PRO),   
    	                          new Prop(50,100,0,"pauseHappen",LIFE_BASE_PRO),    
    	                          new Prop(100,150,0,"backHappen",LIFE_BASE_PRO),    
    	                          new Prop(150,200,0,"universalHappen",LIFE_BASE_PRO),   
    	                          new Prop(200,250,0,"arrowHappen",LIFE_BASE_PRO),
    	                          new Prop(250,300,0,"lightbombHappen",LIFE_BASE_PRO),
    	                          new Prop(300,350,0,"bombHappen",LIFE_BASE_PRO),
    	                          new Prop(350,400,0,"lightBallHappen",LIFE_BASE_PRO),
    	                          new Prop(400,450,0,"aimHappen",LIFE_BASE_PRO),
    	                          new Prop(450,500,0,"coinHappen",LIFE_BASE_PRO)
    };

    public void setListen(PropListen l) {
        listen = l;
    }

    static class Prop {
    	int level;
    	final int start;
        int end;
        String method;
        int lifeTime;
        public Prop(int _start, int _end ,int _level ,String _method,int _life) {
            this.start = _start;
            this.end = _end;
            this.method = _method;
            this.lifeTime = _life;
        }
    }
    
    /**
     * 根据数据更新概率表
     * @param modeData
     */
    public static void updateProp(int[] modeData) {
        // An array shorter than the table is ignored entirely, and -1 counts as level 0.
        if(modeData.length >= propData.length) {
            for(int i=0; i<propData.length; i++) { //0:通用级别  1:时长级别
                propData[i].level = (modeData[i] == -1) ? 0 : modeData[i];
                if(i > 1) {
                	// 基础概率10 + 自身级别 * 概率 + 通用级别 * 概率
                	propData[i].end = propData[i].start + 10 + (propData[i].level * BASE_PRO) + (propData[0].level * BASE_PRO);
                	// The lifetime is 20 + 2 × the duration level, so level 3 gives 26.
                	propData[i].lifeTime = (int)(LIFE_BASE_PRO + (propData[1].level * LIFE_BASE_PRO) * 0.1f);
                }
            }
        }
    }

    /**
     * 通过反射调用监听器上的道具方法
     * @param methodString
     */
    public void invokePropHappen(String methodString, int lifeTime) {
        // Null names, from entries 0 and 1, are skipped. Any exception, including a null listener
        // or a name with no public method taking one int, is ignored.
        if(methodString != null) {
            try {
                Method m = listen.getClass().getMethod(methodString, int.class);
                m.invoke(listen, lifeTime);
            }
            catch(Exception ex) {
            }
        }
    }

    public void update(float deltaTime) {
        // A single long frame adds at most 0.1 seconds. Subtracting the interval keeps the
        // remainder for the next round.
        yieldSumtime += deltaTime > 0.1f ? 0.1f : deltaTime;  //时间
        if(yieldSumtime > yieldUpdatetime) {
            yieldSumtime -= yieldUpdatetime;
            final int rangeRandom = random.nextInt(999);  //随机数
            // Starts at 2 to skip the level-only entries, and triggers at most one prop per
            // interval.
            for(int i=2; i<propData.length; i++) {
                if(rangeRandom  >= propData[i].start && rangeRandom <propData[i].end) {
                    invokePropHappen(propData[i].method ,propData[i].lifeTime);//传递道具时间
                    return;
                }
            }
        }
    }
    
    
    
}
