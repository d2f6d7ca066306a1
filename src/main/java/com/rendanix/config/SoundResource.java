/*
 * Sound asset: load creates the sound object only once and marks itself used on every call; unload
 * drops the sound.
 */
package com.rendanix.config;

public class SoundResource extends Resource {
    public SoundManager sound = null;
    
    SoundResource(String path) {
        super(path);
    }
    
    @Override
    public void load() {
        if (sound == null) {
            sound = new SoundManager(path);
        }
        loadedResources.addElement(this);
    }
    
    @Override
    protected void unload() {
        sound = null;
    }
}
