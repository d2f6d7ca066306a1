/*
 * Single-sprite asset: load reads the sprite only when none is held and marks itself used on every
 * call; unload drops the sprite.
 */
package com.rendanix.config;

import app.screens.Sprite;
import java.io.IOException;

public class ImageResource extends Resource {
    public Sprite image = null;
    
    ImageResource(String path) {
        super(path);
    }
    
    @Override
    public void load() throws IOException {
        if (image == null) {
            image = Sprite.loadAsset(path);
        }
        loadedResources.addElement(this);
    }
    
    @Override
    protected void unload() {
        image = null;
    }
}
