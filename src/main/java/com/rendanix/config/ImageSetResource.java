/*
 * Multi-frame asset read from numbered files; load builds every frame once, marks itself used on
 * each call, and unload drops the whole array.
 */
package com.rendanix.config;

import app.screens.Sprite;
import java.io.IOException;

public class ImageSetResource extends Resource {
    public Sprite[] frames = null;
    
    private final int frameCount;
    
    ImageSetResource(String path, int frameCount) {
        super(path);
        this.frameCount = frameCount;
    }
    
    @Override
    public void load() throws IOException {
        // The frame index goes before the extension, so a 2-frame set at /A.png loads /A0.png and
        // /A1.png. The path must contain a dot.
        final String prefix = path.substring(0, path.lastIndexOf('.'));
        final String suffix = path.substring(path.lastIndexOf('.'));
        
        if (frames == null) {
            frames = new Sprite[frameCount];
            for (int i = 0; i < frameCount; ++i) {
                frames[i] = Sprite.loadAsset(prefix + i + suffix);
            }
        }
        loadedResources.addElement(this);
    }
    
    @Override
    protected void unload() {
        frames = null;
    }
}
