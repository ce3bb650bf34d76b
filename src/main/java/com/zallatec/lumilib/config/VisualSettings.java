/*
 * Immutable holder for the slot-lock display options: tooltip and border switches, lock icon path,
 * overlay opacity, click sound and particle ids, and color-code flags.
 */
package com.zallatec.lumilib.config;

public final class VisualSettings {
  private final boolean tooltips; private final String lockIcon; private final boolean borders;
  private final float opacity; private final String sound; private final String particle;
  private final boolean colorCodes;
  private final boolean hexComponents;
  public VisualSettings(boolean tooltips,String lockIcon,boolean borders,float opacity,String sound,String particle,boolean colorCodes,boolean hexComponents){
    // Opacity outside 0 to 1 inclusive throws, so 1.2 is rejected while 0 and 1 are accepted. The
    // TOML loader passes overlay_opacity straight in, so a bad file value makes the config fail to
    // load.
    if(opacity<0f||opacity>1f)throw new IllegalArgumentException("overlay_opacity must be between 0 and 1");
    // A null icon becomes the barrier texture, and a null sound or particle becomes an empty
    // string, so the getters never return null.
    this.tooltips=tooltips; this.lockIcon=lockIcon==null?"minecraft:textures/item/barrier.png":lockIcon;
    this.borders=borders; this.opacity=opacity; this.sound=sound==null?"":sound; this.particle=particle==null?"":particle;this.colorCodes=colorCodes;this.hexComponents=hexComponents;
  }
  public static VisualSettings defaults(){return new VisualSettings(true,"minecraft:textures/item/barrier.png",true,0.65f,"","",true,true);}  
  public boolean tooltips(){return tooltips;} public String lockIcon(){return lockIcon;} public boolean borders(){return borders;}
  public float opacity(){return opacity;} public String sound(){return sound;} public String particle(){return particle;}
  public boolean colorCodes(){return colorCodes;} public boolean hexComponents(){return hexComponents;}
}
