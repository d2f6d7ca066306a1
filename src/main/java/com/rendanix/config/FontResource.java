/*
 * Font asset: load builds the font only when none is held and marks itself used on every call;
 * unload drops it.
 */
package com.rendanix.config;

import java.io.IOException;

public class FontResource extends Resource {
    public BitmapFont font = null;
    
    FontResource(String path) {
        super(path);
    }
    
    @Override
    public void load() throws IOException {
        if (font == null) {
            font = new BitmapFont(path);
        }
        loadedResources.addElement(this);
    }
    
    @Override
    protected void unload() {
        font = null;
    }
}
