/*
 * Packs a sound request into an immutable Cue and hands its fields to a caller-supplied Sink,
 * which does the actual playback.
 */
package com.zallatec.lumilib.audio;

public final class AudioApi {
  private AudioApi(){}
  public interface Sink { void play(String sound,String category,float volume,float pitch,boolean loop); void stop(String instance); }
  public static final class Cue { public final String soundId,category; public final float volume,pitch; public final boolean loop; public Cue(String s,String c,float v,float p,boolean l){soundId=s;category=c;volume=v;pitch=p;loop=l;} }
  /**
   * Does nothing if the sink, the cue or its sound id is null.
   */
  public static void play(Sink sink,Cue cue){if(sink!=null&&cue!=null&&cue.soundId!=null)sink.play(cue.soundId,cue.category,cue.volume,cue.pitch,cue.loop);}
}
