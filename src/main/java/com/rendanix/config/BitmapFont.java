/*
 * Loads a bitmap font from a stream laid out as a glyph count, then each glyph's char and pixel
 * width, then spacing and padding bytes, then a strip image holding all glyphs side by side. Text
 * becomes an array of glyph indices through charIndex, and characters missing from the font map to
 * the index of '?'. Each glyph is drawn by cutting its column range out of the strip using the
 * prefix-sum offsets array. Widths add spacing after every glyph, the last one included, and an
 * anchor shifts the start x by a share of that width.
 */
package com.rendanix.config;

import app.screens.ScreenGraphics;
import app.screens.Sprite;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Font resource. Realizes support for custom bitmap
 * fonts with internal spacing. Provides string drawing
 * tools with alignment options
 */
public class BitmapFont {
    private final Sprite image;
    /**
     * offsets[i] is the x where glyph i starts in the strip, and offsets[i + 1] - offsets[i] is
     * its width. The array has one more entry than there are glyphs, and offsets[0] is 0. Example:
     * widths 5 and 3 give offsets 0, 5, 8.
     */
    private final short[] offsets;
    private final Character[] chars;
    private final Hashtable charIndex;

    private byte spacing = 1;			//spacing between chars
    private byte padding = 1;			//read from the font data, not used for drawing

    /**
     * Loads custom bitmap font and its spacing parameters.
     * 
     * @param path font resource
     * @throws IOException if the font data cannot be read
     */
    public BitmapFont(String path) throws IOException {
        this(Util.openResource(path));
    }

    private BitmapFont(InputStream in) throws IOException {
        DataInputStream dis = new DataInputStream(in);
        charIndex = new Hashtable(256);
        // The glyph count is a single unsigned byte, so a font holds at most 255 glyphs.
        chars = new Character[dis.read()];
        offsets = new short[chars.length + 1];
        for (int i = 0; i < chars.length; i++) {
            // readChar reads two bytes, big-endian.
            chars[i] = new Character(dis.readChar());
            charIndex.put(chars[i], new Integer(i));
            // Each width is one unsigned byte added to the running sum, which is then stored as a
            // short.
            offsets[i + 1] = (short) (offsets[i] + dis.read());
        }
        spacing = dis.readByte();
        padding = dis.readByte();

        // When at most one byte remains, the image is read straight from the stream. Otherwise
        // every remaining byte is buffered and decoded from the array.
        if (dis.available() <= 1) {
            image = Sprite.load(dis);
        } else {
            byte[] buf = new byte[dis.available()];
            dis.readFully(buf);
            image = Sprite.fromBytes(buf, 0, buf.length);
            dis.close();
        }
    }

    private void drawGlyphRange(ScreenGraphics g, int[] ch, int offs, int len, int x, int y, int anchor) {
        if (ch == null || ch.length == 0) {
            return;
        }
        // x is moved left by the width divided by anchor: 1 aligns right, 2 centers
        if (anchor != 0) {
            // Example: a 40-pixel-wide string with anchor 2 starts at x - 20, which centres it on
            // the given x.
            x -= getWidth(ch, offs, len) / anchor;
        }
        for (int i = offs, end = offs + len; i < end; i++) {
            // drawGlyph returns the glyph width plus spacing, so each glyph starts where the
            // previous advance ended.
            x += drawGlyph(g, ch[i], x, y);
        }
    }

    public int getHeight() {
        return image.getHeight();
    }

    public int indexOf(final char ch) {
        Integer index;
        if ((index = (Integer) charIndex.get(new Character(ch))) == null) {
            return indexOf('?');
        }
        return index.intValue();
    }

    public int drawGlyph(ScreenGraphics g, int ch, int x, int y) {
        // ch is a glyph index, not a character code. The source rectangle spans that glyph's
        // columns and the full image height.
        g.drawImageTransformed(image, offsets[ch], 0,
                offsets[ch + 1] - offsets[ch], getHeight(), 0,
                x, y, 20
                );
        return offsets[ch + 1] - offsets[ch] + spacing;
    }

    public int getWidth(final int[] ch) {
        return getWidth(ch, 0, ch.length);
    }

    public int getWidth(final int[] ch, int start, final int len) {
        int width = 0;
        if (ch == null || ch.length == 0) {
            return 0;
        }
        for (int i = start, end = start + len; i < end; i++) {
            // Matches the advances returned by drawGlyph, so the anchor shift in drawGlyphRange
            // equals the drawn extent, trailing spacing included.
            width += offsets[ch[i] + 1] - offsets[ch[i]] + spacing;
        }
        return width;
    }

    public void drawString(ScreenGraphics g, final String text, int x, int y, int anchor) {
        drawGlyphs(g, toIndices(text), x, y, anchor);
    }

    public void drawGlyphs(ScreenGraphics g, int[] ch, int x, int y, int anchor) {
        drawGlyphRange(g, ch, 0, ch.length, x, y, anchor);
    }

    public int[] toIndices(final String text) {
        int[] ch;

        // An empty string yields an empty array, which drawGlyphRange returns on without drawing.
        ch = new int[text.length()];
        for (int i = 0; i < ch.length; i++) {
            ch[i] = indexOf(text.charAt(i));
        }
        return ch;
    }

    public int getStringWidth(final String text) {
        return getWidth(toIndices(text));
    }
}
