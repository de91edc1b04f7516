/*
 * Callbacks, one per prop effect, each receiving that prop's lifetime. PropYield calls them by
 * method name through reflection, so renaming one silently stops it firing.
 */
package com.selnono.alloy.zuma.ru.prop;

public interface PropListen  {
    public void slowHappen(int lifetime);
    public void pauseHappen(int lifetime);
    public void universalHappen(int lifetime);
    public void coinHappen(int lifetime);
    public void backHappen(int lifetime);
    public void bombHappen(int lifetime);
    public void arrowHappen(int lifetime);
    public void lightbombHappen(int lifetime);
    public void lightBallHappen(int lifetime);
    public void aimHappen(int lifetime);
    
}
