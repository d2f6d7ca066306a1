// Writes the game's resources into src/main/resources: /jad, the sixteen sounds and, for each
// layout and language, the constants and texts tables, the placeholder pictures and the bitmap
// fonts (DejaVu Sans). The outputs are committed; run it again only to change them:
//    java src/main/GenerateResources.java
import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Polygon;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Rectangle2D;
import java.awt.geom.RoundRectangle2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import javax.imageio.ImageIO;

public class GenerateResources {

   /**
    * Resolved against the working directory, so the command in the header writes here only when it
    * is run from the project root.
    */
   static final Path OUT = Path.of("src/main/resources");
   /**
    * Absolute system font folder; if either font file cannot be read, Font.createFont throws and
    * main stops before anything is written.
    */
   static final String FONTS = "/usr/share/fonts/truetype/dejavu/";
   /**
    * Each name gets its own copy of the same constants, texts and language pictures in
    * Layout.write; the names are used as they stand in the file names.
    */
   static final String[] LANGUAGES = {"english", "french", "german", "portugese", "spanish"};
   /**
    * Loaded once by main before any Layout is built; BitmapFontMaker derives its sizes from sans
    * and word() from bold, so both must be set first.
    */
   static Font sans, bold;

   public static void main(String[] args) throws Exception {
      // Set before any AWT call, so drawing into BufferedImages works without a display.
      System.setProperty("java.awt.headless", "true");
      sans = Font.createFont(Font.TRUETYPE_FONT, new File(FONTS + "DejaVuSans.ttf"));
      bold = Font.createFont(Font.TRUETYPE_FONT, new File(FONTS + "DejaVuSans-Bold.ttf"));
      Files.createDirectories(OUT);
      // A plain key=value text file, one entry per line, written as is.
      Files.writeString(OUT.resolve("jad"), "C2M-BuySetup=menu, exit\nC2M-URL=http://shop.example/\nX-Android=true\n");
      String[] sounds = {"CLICK", "NEW_QUESTION", "CORRECT_ANSWER", "WRONG_ANSWER", "READY", "SET", "GO",
         "BAR_LONGER", "BAR_SHORTER", "CALCULATING_INCREASE", "CALCULATING_DECREASE", "CALCULATING_NEUTRAL",
         "BRAIN_INCREASE", "BRAIN_DECREASE", "GAME_OVER", "THEME"};
      // Pitch rises by a sixth of an octave per sound: CLICK (i = 0) is 220 Hz, GO (i = 6) is 440
      // Hz, and THEME (i = 15) is 220 × 2^2.5, about 1245 Hz; THEME lasts 600 and the rest 150.
      for (int i = 0; i < sounds.length; i++) {
         tone(sounds[i], 220 * Math.pow(2, i / 6.0), sounds[i].equals("THEME") ? 600 : 150);
      }
      // Four screen sizes; each Layout prefixes its files with "WxH.", so "240x320." and so on.
      for (int[] size : new int[][] {{240, 320}, {240, 400}, {360, 480}, {360, 640}}) {
         new Layout(size[0], size[1]).write();
      }
   }

   /** A plain sine tone: 8 kHz, 8-bit mono PCM. */
   static void tone(String name, double hz, int ms) throws IOException {
      // At 8000 samples a second there are 8 samples per millisecond, so a 150 ms tone has 1200
      // one-byte samples.
      int n = 8 * ms;
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      out.writeBytes("RIFF".getBytes());
      // RIFF size counts everything after this field: 4 bytes "WAVE", 8 bytes fmt header, 16 bytes
      // fmt body and 8 bytes data header make 36, plus the samples.
      le(out, 36 + n, 4);
      out.writeBytes("WAVEfmt ".getBytes());
      // fmt body in order: body size 16, format 1 (PCM), 1 channel, 8000 samples a second, 8000
      // bytes a second (one byte per sample), block align 1, 8 bits per sample.
      le(out, 16, 4); le(out, 1, 2); le(out, 1, 2); le(out, 8000, 4); le(out, 8000, 4); le(out, 1, 2); le(out, 8, 2);
      out.writeBytes("data".getBytes());
      le(out, n, 4);
      for (int i = 0; i < n; i++) {
         // Linear ramp over the first and last 200 samples and 1 in between: sample 50 gets 0.25
         // and sample 600 of 1200 gets 1, so the tone starts and ends at the silent level 128.
         double fade = Math.min(1, Math.min(i, n - i) / 200.0);
         // 8-bit WAV samples are unsigned around 128; an amplitude of 90 keeps every value between
         // 38 and 218, and write keeps only the low byte.
         out.write((int) (128 + 90 * fade * Math.sin(2 * Math.PI * hz * i / 8000)));
      }
      Files.write(OUT.resolve(name + ".wav"), out.toByteArray());
   }

   /**
    * Little-endian: the low byte goes first, and OutputStream.write keeps only the low 8 bits of
    * each shift. For example, 1236 (0x4D4) with 4 bytes gives D4 04 00 00.
    */
   static void le(OutputStream out, int v, int bytes) throws IOException {
      for (int i = 0; i < bytes; i++) out.write(v >> (8 * i));
   }

   static Color rgb(int v) {
      // hasAlpha is true, so the top byte is alpha: 0x80000000 is half-transparent black and 0 is
      // fully transparent.
      return new Color(v, true);
   }

   static Graphics2D paint(BufferedImage image) {
      // Both shapes and text are smoothed; the caller owns the Graphics2D and must dispose it.
      Graphics2D g = image.createGraphics();
      g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
      g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
      return g;
   }

   /** One solid shape filling a w by h picture, with an optional word on it. */
   static BufferedImage picture(int w, int h, Shape shape, int color, String word) {
      // Shapes are built at the origin, so they fill the picture from its top-left corner; the
      // word, if any, is centred on the whole picture.
      BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = paint(image);
      g.setColor(rgb(color));
      g.fill(shape);
      if (word != null) word(g, word, 0, 0, w, h);
      g.dispose();
      return image;
   }

   static Shape box(int w, int h) { return new Rectangle2D.Double(0, 0, w, h); }
   /**
    * Corner arcs are half the shorter side: a 176×30 button gets arcs of 15.
    */
   static Shape round(int w, int h) { return new RoundRectangle2D.Double(0, 0, w, h, Math.min(w, h) / 2.0, Math.min(w, h) / 2.0); }
   static Shape oval(int w, int h) { return new Ellipse2D.Double(0, 0, w, h); }

   /** A white word with a dark outline, as large as fits the box, centred in it. */
   static void word(Graphics2D g, String text, int x, int y, int w, int h) {
      // Starts at 70% of the box height and shrinks by half a point until the text fits the width
      // less 4 (room for the one-pixel outline on both sides) and the line height fits h.
      float size = h * 0.7f;
      Font font;
      FontMetrics fm;
      do {
         font = bold.deriveFont(size);
         fm = g.getFontMetrics(font);
         size -= 0.5f;
      } while ((fm.stringWidth(text) > w - 4 || fm.getAscent() + fm.getDescent() > h) && size > 5);
      g.setFont(font);
      // The text block is centred in the box, then moved down by the ascent to reach the baseline:
      // with h = 30, ascent 16 and descent 4, ty is y + 5 + 16 = y + 21.
      int tx = x + (w - fm.stringWidth(text)) / 2;
      int ty = y + (h - fm.getAscent() - fm.getDescent()) / 2 + fm.getAscent();
      g.setColor(Color.BLACK);
      // Drawing black at all nine offsets around the position gives a one-pixel outline; the white
      // pass on top keeps only that rim dark.
      for (int dx = -1; dx <= 1; dx++) for (int dy = -1; dy <= 1; dy++) g.drawString(text, tx + dx, ty + dy);
      g.setColor(Color.WHITE);
      g.drawString(text, tx, ty);
   }

   /** Pictures side by side (or stacked) in one sheet; frames gets each one's {x, y, w, h}. */
   static BufferedImage sheet(List<BufferedImage> cells, boolean stacked, List<int[]> frames) {
      // First pass sizes the sheet: stacked, the width is the widest cell and the height the sum;
      // side by side, the other way round.
      int w = 0, h = 0;
      for (BufferedImage c : cells) {
         w = stacked ? Math.max(w, c.getWidth()) : w + c.getWidth();
         h = stacked ? h + c.getHeight() : Math.max(h, c.getHeight());
      }
      BufferedImage image = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
      Graphics2D g = image.createGraphics();
      int at = 0;
      for (BufferedImage c : cells) {
         // Each cell starts where the previous one ended, so eleven 46×24 cells stacked land at y
         // = 0, 24, 48 and so on; frames receives them in the same order as the cells.
         int x = stacked ? 0 : at, y = stacked ? at : 0;
         g.drawImage(c, x, y, null);
         frames.add(new int[] {x, y, c.getWidth(), c.getHeight()});
         at += stacked ? c.getHeight() : c.getWidth();
      }
      g.dispose();
      return image;
   }

   /** The table format that Util.loadTable reads. */
   static byte[] table(boolean strings, Map<String, Object> entries) throws IOException {
      ByteArrayOutputStream bytes = new ByteArrayOutputStream();
      DataOutputStream out = new DataOutputStream(bytes);
      // Layout: the flag, a short count, then for each entry its UTF key, a depth byte and the
      // value. The order follows the map's iteration, which is insertion order for the
      // LinkedHashMaps passed in.
      out.writeBoolean(strings);
      // writeShort keeps 16 bits, so a count above 65535 would not survive; writeUTF likewise
      // throws for a string over 65535 encoded bytes.
      out.writeShort(entries.size());
      for (Map.Entry<String, Object> e : entries.entrySet()) {
         out.writeUTF(e.getKey());
         Object v = e.getValue();
         int depth = 0;
         // Counts array levels from the runtime class: Integer and String give 0, int[] gives 1,
         // int[][] gives 2 (int[][] to int[] to int), and String[][][] gives 3.
         for (Class<?> c = v.getClass(); c.isArray(); c = c.getComponentType()) depth++;
         out.write(depth);
         writeValue(out, v, depth);
      }
      out.close();
      return bytes.toByteArray();
   }

   static void writeValue(DataOutputStream out, Object v, int depth) throws IOException {
      // Each value is encoded by its runtime type, not by the table's strings flag; a depth-0
      // value that is neither String nor Integer fails the cast.
      if (depth == 0) {
         if (v instanceof String) out.writeUTF((String) v); else out.writeInt((Integer) v);
      } else if (v instanceof int[]) {
         out.writeShort(((int[]) v).length);
         for (int i : (int[]) v) out.writeInt(i);
      } else {
         Object[] a = (Object[]) v;
         out.writeShort(a.length);
         for (Object o : a) writeValue(out, o, depth - 1);
      }
   }

   /** One of DejaVu Sans's sizes as BitmapFont reads it: printable ASCII, outlined in black. */
   static final class BitmapFontMaker {
      /**
       * Fixed for the maker's life; width() and bytes() both read these, so the measured and the
       * drawn glyphs agree.
       */
      final Font font;
      final FontMetrics fm;
      /**
       * One entry per printable ASCII character, 32 (space) to 126 ('~'), indexed by code minus
       * 32.
       */
      final int[] widths = new int[95];
      final int height;

      BitmapFontMaker(float size) {
         font = sans.deriveFont(size);
         // Metrics come from an image with the same smoothing hints as the strip drawn in bytes(),
         // so the widths match what gets drawn.
         fm = paint(new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB)).getFontMetrics(font);
         // Each advance gets 2 extra pixels for the one-pixel black outline on both sides; the
         // height is padded the same way.
         for (int i = 0; i < 95; i++) widths[i] = fm.charWidth((char) (32 + i)) + 2;
         height = fm.getAscent() + fm.getDescent() + 2;
      }

      /** What BitmapFont.getStringWidth gives: each glyph's width plus the spacing of -1. */
      int width(String text) {
         int w = 0;
         // Characters outside 32..126 are measured as '?'. If 'H' were 9 wide and 'i' 4, "Hi"
         // would give 8 + 3 = 11.
         for (char c : text.toCharArray()) w += widths[(c < 32 || c > 126 ? '?' : c) - 32] - 1;
         return w;
      }

      /**
       * Output: the byte 95, then each glyph's char (2 bytes, big-endian) and width byte, then the
       * bytes 0xFF and 0x00, then a PNG strip of all glyphs in code order; glyph i starts at the
       * sum of the earlier widths.
       */
      byte[] bytes(int color) throws IOException {
         int total = Arrays.stream(widths).sum();
         BufferedImage strip = new BufferedImage(total, height, BufferedImage.TYPE_INT_ARGB);
         Graphics2D g = paint(strip);
         g.setFont(font);
         ByteArrayOutputStream bytes = new ByteArrayOutputStream();
         DataOutputStream out = new DataOutputStream(bytes);
         out.write(95);
         int x = 0;
         for (int i = 0; i < 95; i++) {
            String c = String.valueOf((char) (32 + i));
            g.setColor(Color.BLACK);
            // The glyph sits one pixel in from its cell's left and top, the padding counted into
            // widths and height, so the outline drawn at ±1 stays inside the cell.
            for (int dx = -1; dx <= 1; dx++) for (int dy = -1; dy <= 1; dy++) g.drawString(c, x + 1 + dx, fm.getAscent() + 1 + dy);
            g.setColor(rgb(color));
            g.drawString(c, x + 1, fm.getAscent() + 1);
            out.writeChar(32 + i);
            out.write(widths[i]);
            x += widths[i];
         }
         g.dispose();
         // writeByte keeps the low 8 bits, so -1 is written as 0xFF; these two bytes sit between
         // the glyph table and the PNG.
         out.writeByte(-1);
         out.writeByte(0);
         // The PNG goes into the same stream, after the table; closing out afterwards flushes it
         // into bytes.
         ImageIO.write(strip, "png", out);
         out.close();
         return bytes.toByteArray();
      }
   }

   /** Everything of one layout. */
   static final class Layout {
      /**
       * Screen width and height of this layout; every size in build comes from them or from s().
       */
      final int W, H;
      final String prefix;
      /**
       * The single font size used for all three coloured font files and for every fit and wrap
       * check.
       */
      final BitmapFontMaker text;
      final int fh;
      /**
       * Written by write() as the constants table; insertion order becomes the order in the file.
       */
      final Map<String, Object> c = new LinkedHashMap<>();
      /**
       * Written as the texts table, with the strings flag set.
       */
      final Map<String, Object> t = new LinkedHashMap<>();
      /**
       * Pictures written once per layout, without a language in the name.
       */
      final Map<String, BufferedImage> images = new LinkedHashMap<>();
      /**
       * Pictures written once per language, though each language gets the same picture.
       */
      final Map<String, BufferedImage> languageImages = new LinkedHashMap<>();
      /**
       * Filled with twelve pictures at the start of build; cable() searches it, so it must be
       * filled before the first call.
       */
      final List<BufferedImage> cables = new ArrayList<>();

      Layout(int w, int h) {
         W = w;
         H = h;
         prefix = w + "x" + h + ".";
         // 12 points for the 240-wide layouts and 17 for the 360-wide ones.
         text = new BitmapFontMaker(w == 240 ? 12 : 17);
         fh = text.height;
      }

      int s(double v) {
         // Scales a size designed for a width of 240 to this layout and rounds it: at W = 360,
         // s(30) is 45 and s(5) is 7.5, rounded to 8.
         return (int) Math.round(v * W / 240.0);
      }

      void image(String name, BufferedImage image) { images.put(name, image); }

      /** Frames of a sheet, as the constants hold them. */
      int[][] frames(String name, List<BufferedImage> cells, boolean stacked, Map<String, BufferedImage> into) {
         List<int[]> frames = new ArrayList<>();
         into.put(name, sheet(cells, stacked, frames));
         return frames.toArray(new int[0][]);
      }

      int[] cable(int x, int y, int length, int transform) {
         // Picks the cable picture whose height is nearest the wanted length; on a tie the lower
         // index stays, since only a strictly smaller gap replaces it. At W = 240 the heights are
         // 6, 14, 22, 30 and so on, so a length of 28 picks index 3.
         int best = 0;
         for (int i = 1; i < cables.size(); i++) {
            if (Math.abs(cables.get(i).getHeight() - length) < Math.abs(cables.get(best).getHeight() - length)) best = i;
         }
         // The row is {picture index, x, y, transform}.
         return new int[] {best, x, y, transform};
      }

      int fit(String s, int max) {
         // Throws before write stores any file of this layout, because build runs first; layouts
         // written earlier in the run keep their files.
         if (text.width(s) > max) throw new IllegalStateException(prefix + " too wide (" + max + "): " + s);
         return text.width(s);
      }

      List<String> wrap(String paragraph, int max) {
         List<String> lines = new ArrayList<>();
         String line = "";
         // Greedy: words are added while the line still fits. A word wider than max on its own
         // still becomes a line, and the fit check below then stops the run.
         for (String word : paragraph.split(" ")) {
            String longer = line.isEmpty() ? word : line + " " + word;
            // The empty-line test keeps the first word of a line from being pushed onto a line of
            // its own with an empty line before it.
            if (text.width(longer) > max && !line.isEmpty()) {
               lines.add(line);
               line = word;
            } else {
               line = longer;
            }
         }
         lines.add(line);
         for (String l : lines) fit(l, max);
         return lines;
      }

      /**
       * Lines of help, split into pages of at most perPage rows; a block is never split. A badge line
       * takes no row of its own: the next line shares it.
       */
      String[][] pages(List<List<String>> blocks, int perPage) {
         List<String[]> pages = new ArrayList<>();
         List<String> page = new ArrayList<>();
         int rows = 0;
         for (List<String> block : blocks) {
            // Badge lines ("@...") do not count as rows; everything else does, including headings
            // and blank lines.
            int blockRows = (int) block.stream().filter(line -> !line.startsWith("@")).count();
            // With 10 rows a page and blocks of 4, 4 and 4 rows, the first two fill 8 rows, the
            // third would make 12, so it opens a second page.
            if (rows + blockRows > perPage && !page.isEmpty()) {
               pages.add(page.toArray(new String[0]));
               page = new ArrayList<>();
               rows = 0;
            }
            // Checked after any flush, so a block taller than a whole page stops the run instead
            // of looping.
            if (blockRows > perPage) throw new IllegalStateException(prefix + " block too long: " + block);
            // A lone blank-line block is dropped when it would open a page, so pages never start
            // with an empty row.
            if (!(page.isEmpty() && block.equals(List.of("")))) {
               page.addAll(block);
               rows += blockRows;
            }
         }
         // The last page is always added, so an empty list of blocks still yields one empty page.
         pages.add(page.toArray(new String[0]));
         return pages.toArray(new String[0][]);
      }

      void write() throws IOException {
         // All pictures and tables are built first; nothing is written if build throws.
         build();
         for (Map.Entry<String, BufferedImage> e : images.entrySet()) {
            ImageIO.write(e.getValue(), "png", OUT.resolve(prefix + e.getKey() + ".png").toFile());
         }
         // The same glyph metrics in three ARGB colours, orange, white and blue.
         Files.write(OUT.resolve(prefix + "ORANGE_FONT.bin"), text.bytes(0xFFFF9A1F));
         Files.write(OUT.resolve(prefix + "WHITE_FONT.bin"), text.bytes(0xFFFFFFFF));
         Files.write(OUT.resolve(prefix + "BLUE_FONT.bin"), text.bytes(0xFF52A8FF));
         // Serialised once and written unchanged for every language.
         byte[] constants = table(false, c);
         byte[] texts = table(true, t);
         for (String language : LANGUAGES) {
            String at = prefix + language + ".";
            Files.write(OUT.resolve(at + "constants.dat"), constants);
            Files.write(OUT.resolve(at + "texts.dat"), texts);
            for (Map.Entry<String, BufferedImage> e : languageImages.entrySet()) {
               ImageIO.write(e.getValue(), "png", OUT.resolve(at + e.getKey() + ".png").toFile());
            }
         }
      }

      void build() {
         // ARGB colours shared by the idle and pressed states of several buttons and by the frame
         // borders.
         final int normal = 0xFF34405A, pressed = 0xFF1E8449, border = 0xFFD4AC0D;
         final int kw = s(52), kh = s(30), keyW = s(46), keyH = s(24);
         // Two rectangles {x, y, w, h}: bottom left and bottom right corners, each kw by kh.
         final int[][] softKeys = {{0, H - kh, kw, kh}, {W - kw, H - kh, kw, kh}};
         c.put("DEBUG", 0);
         c.put("WIDTH", W);
         c.put("HEIGHT", H);
         c.put("SOFT_KEYS", softKeys);

         // Twelve rounded bars s(5) wide and s(6 + 8i) high, the stock that cable() chooses from;
         // at W = 240 that is 6 to 94.
         for (int i = 0; i < 12; i++) cables.add(picture(s(5), s(6 + 8 * i), round(s(5), s(6 + 8 * i)), 0xFF95A5A6, null));
         for (int i = 0; i < 12; i++) image("CABLE" + i, cables.get(i));

         // Soft keys: rows 4 and 5 the key, 9 and 10 keys of their own, the others icons.
         List<BufferedImage> keys = new ArrayList<>();
         String[] icons = {"MENU", "OK", ">>", "BACK", null, null, "DONE", "ON", "OFF", "EXIT", "MORE"};
         // Icon rows are smaller than a key and filled with fully transparent colour over one
         // pixel, so only their outlined word shows.
         for (int i = 0; i < icons.length; i++) {
            if (i == 4 || i == 5) keys.add(picture(keyW, keyH, round(keyW, keyH), i == 4 ? normal : pressed, null));
            else if (i >= 9) keys.add(picture(keyW, keyH, round(keyW, keyH), i == 9 ? 0xFF922B21 : 0xFF1F618D, icons[i]));
            else keys.add(picture(keyW - s(8), keyH - s(6), box(1, 1), 0, icons[i]));
         }
         int[][] keyFrames = frames("SOFT_KEY_ELEMENTS", keys, true, images);
         int[][] softKeyFrames = new int[keyFrames.length][];
         // Padding each frame to six ints adds two trailing zeros after {x, y, w, h}.
         for (int i = 0; i < keyFrames.length; i++) softKeyFrames[i] = Arrays.copyOf(keyFrames[i], 6);
         c.put("SOFT_KEYS_FRAMES", softKeyFrames);

         // Splash: 5 the logo, 1 the title, 3 the panel under the sound question, 0, 2 and 4 the splash.
         int[][] splash = {
            {s(226), H / 2, W / 2, H * 56 / 100}, {s(210), s(48), W / 2, H * 22 / 100},
            {s(180), s(36), W / 2, H * 47 / 100}, {s(210), s(64), W / 2, H * 52 / 100},
            {s(180), s(36), W / 2, H * 66 / 100}, {s(120), s(120), W / 2, H / 2}};
         String[] splashWords = {null, "BRAIN GAMES", "SIX GAMES", null, "LOADING...", "C2M"};
         int[] splashColors = {0xFFD6EAF8, 0xFFE67E22, 0xFF27AE60, 0xFF1C2833, 0xFF8E44AD, 0xFF1B4F9C};
         // Six centre pairs, then a seventh pair for the sound question, centred on panel 3 and
         // raised by half a font line.
         int[] splashPositions = new int[14];
         for (int i = 0; i < 6; i++) {
            int[] p = splash[i];
            languageImages.put("SPLASH" + i, picture(p[0], p[1], i == 5 ? oval(p[0], p[1]) : round(p[0], p[1]), splashColors[i], splashWords[i]));
            splashPositions[2 * i] = p[2];
            splashPositions[2 * i + 1] = p[3];
         }
         splashPositions[12] = W / 2;
         splashPositions[13] = splash[3][3] - fh / 2;
         c.put("SPLASH_DELAY", new int[] {2000, 1000});
         c.put("SPLASH_POSITIONS", splashPositions);
         t.put("SPLASH_SOUND", "Play with sound?");
         // The question must fit inside panel 3, whose width is the first value of its row.
         fit("Play with sound?", splash[3][0]);

         // Main menu.
         int bw = s(176), bh = s(30), top = s(30), bottom = H - kh - s(6), step = (bottom - top) / 5;
         int[][] menuButtons = new int[5][];
         List<int[]> menuCables = new ArrayList<>();
         for (int i = 0; i < 5; i++) {
            menuButtons[i] = new int[] {(W - bw) / 2, top + i * step + (step - bh) / 2, bw, bh, 0};
            if (i > 0) {
               // The gap between two buttons: a cable at each side, inset s(18), centred in the
               // gap and s(8) longer so its ends reach under both buttons. At 240×320 a gap from
               // 70 to 90 gives y 80 and length 28, that is picture 3.
               int from = menuButtons[i - 1][1] + bh, to = menuButtons[i][1];
               menuCables.add(cable((W - bw) / 2 + s(18), (from + to) / 2, to - from + s(8), 0));
               menuCables.add(cable((W + bw) / 2 - s(18), (from + to) / 2, to - from + s(8), 0));
            }
         }
         c.put("MENU_BUTTONS", menuButtons);
         c.put("MENU_BUTTONS_FRAMES", new int[][] {{0, 0, bw, bh}});
         // The offset that centres one font line in a button's height.
         c.put("MENU_BUTTON_TEXT_DY", (bh - fh) / 2);
         c.put("MENU_CABLES", menuCables.toArray(new int[0][]));
         image("MENU_BUTTONS0", picture(bw, bh, round(bw, bh), normal, null));
         image("MENU_BUTTONS1", picture(bw, bh, round(bw, bh), pressed, null));
         // Nine entries; every one is checked against the button width less s(8) before being
         // stored.
         String[] menuTexts = {"Play", "Sound", "Achievements", "Help", "More games", "More games", "More games",
            "Sound: on", "Sound: off"};
         for (String m : menuTexts) fit(m, bw - s(8));
         t.put("MENU_BUTTONS", menuTexts);

         // Popups: the in-game menu and the yes/no question.
         int pw = bw + s(24), ph = 4 * bh + 5 * s(10), px = (W - pw) / 2, py = (H - ph) / 2, b = s(4);
         int[][] ingame = new int[4][];
         for (int i = 0; i < 4; i++) ingame[i] = new int[] {(W - bw) / 2, py + s(10) + i * (bh + s(10)), bw, bh, 0};
         c.put("INGAME_BUTTONS", ingame);
         // {x, y, w, h, fill colour}, then the positions of the four border pictures
         // HELP_FRAME0..3 / POPUP_FRAME0..3 built below: top bar, bottom bar, left bar, right bar.
         c.put("POPUP_FRAME", new int[] {px, py, pw, ph, 0xFF1A2340, px - b, py - b, px - b, py + ph, px - b, py, px + pw, py});
         // 16×16 of black at alpha 0x80.
         image("MASK", picture(16, 16, box(16, 16), 0x80000000, null));
         int sbw = s(72);
         // Three text lines, fh + 2 apart, starting s(16) below the popup's top.
         c.put("QUIT_POSY", new int[] {py + s(16), py + s(16) + fh + 2, py + s(16) + 2 * (fh + 2)});
         // Two small buttons in the popup's bottom corners, each inset s(12).
         c.put("QUIT_BUTTONS", new int[][] {{px + s(12), py + ph - bh - s(12), sbw, bh},
            {px + pw - s(12) - sbw, py + ph - bh - s(12), sbw, bh}});
         image("SMALL_BUTTON0", picture(sbw, bh, round(sbw, bh), normal, null));
         image("SMALL_BUTTON1", picture(sbw, bh, round(sbw, bh), pressed, null));
         String[] ingameTexts = {"Resume", "Help", "Sound", "Quit", "Sound: on", "Sound: off"};
         for (String m : ingameTexts) fit(m, bw - s(8));
         t.put("INGAME_BUTTONS", ingameTexts);
         t.put("QUIT_MESSAGE", new String[] {"Do you really", "want to quit?"});
         t.put("QUIT_BUTTONS", new String[] {"Yes", "No"});
         t.put("MORE_GAMES_MESSAGE", new String[] {"Open this page", "in the browser?"});
         // Message lines are checked against the popup width less s(8).
         for (String m : new String[] {"Do you really", "want to quit?", "Open this page", "in the browser?"}) fit(m, pw - s(8));

         // Titles, right/wrong and ready/set/go.
         int tw = s(210), th = s(28), titleY = s(20);
         String[] titles = {"HELP", "CHOOSE A GAME", "SPONTANEITY", "REASON", "DETERMINATION", "RISK", "PERFECTIONISM",
            "FLEXIBILITY", "ACHIEVEMENTS"};
         List<BufferedImage> titleCells = new ArrayList<>();
         // Title pictures are stacked in title order, so frame i belongs to titles[i].
         for (String title : titles) titleCells.add(picture(tw, th, round(tw, th), 0xFFE67E22, title));
         c.put("TITLES_FRAMES", frames("TITLES", titleCells, true, languageImages));
         c.put("TITLE_Y", titleY);
         int aw = s(150), ah = s(40);
         String[] animated = {"RIGHT!", "WRONG!", "READY", "SET", "GO!"};
         int[] animatedColors = {0xFF27AE60, 0xFFC0392B, 0xFFF1C40F, 0xFFE67E22, 0xFF2ECC71};
         List<BufferedImage> animatedCells = new ArrayList<>();
         // Frames follow the order RIGHT!, WRONG!, READY, SET, GO!.
         for (int i = 0; i < 5; i++) animatedCells.add(picture(aw, ah, round(aw, ah), animatedColors[i], animated[i]));
         c.put("ANIMATED_TEXT_FRAMES", frames("ANIMATED_TEXT", animatedCells, true, languageImages));

         // Brain menu: the whole brain, then six regions in three columns and two rows.
         String[] games = {"Spontaneity", "Reason", "Determination", "Risk", "Perfectionism", "Flexibility"};
         // The brain area spans the width less s(8) on each side, from just under the title down
         // to s(6) above the soft keys.
         int bx = s(8), by = titleY + th / 2 + s(8), bwid = W - 2 * bx, bhgt = H - kh - s(6) - by;
         // Three columns and two rows of cells; each region's radius is half the smaller cell side
         // less s(3), so neighbouring discs keep a gap.
         int cw = bwid / 3, ch = bhgt / 2, r = Math.min(cw, ch) / 2 - s(3);
         int[][] brain = new int[7][];
         brain[0] = new int[] {bx, by, bwid, bhgt, 0, 0, 0, 0, 0};
         BufferedImage whole = picture(bwid, bhgt, oval(bwid, bhgt), 0xFFF5B7B1, null);
         Graphics2D g = paint(whole);
         for (int i = 1; i <= 6; i++) {
            int row = (i - 1) / 3, col = (i - 1) % 3, cx = bx + cw * col + cw / 2, cy = by + ch * row + ch / 2;
            // Row layout {x, y, w, h, left, right, up, down, r}; the four neighbours are region
            // numbers, and a region at an edge names itself. Region 1 gives left 1, right 2, up 1,
            // down 4; region 6 gives left 5, right 6, up 3, down 6.
            brain[i] = new int[] {cx - r, cy - r, 2 * r, 2 * r, col > 0 ? i - 1 : i, col < 2 ? i + 1 : i,
               row > 0 ? i - 3 : i, row < 1 ? i + 3 : i, r};
            g.setColor(rgb(0xFFC0392B));
            // Drawn into the whole-brain picture, whose origin is at (bx, by), so screen
            // coordinates are shifted back by those.
            g.fill(new Ellipse2D.Double(cx - r - bx, cy - r - by, 2 * r, 2 * r));
            word(g, games[i - 1], cx - r - bx, cy - s(8) - by, 2 * r, s(16));
            // A separate yellow disc per region with its game name, saved as BRAIN1 to BRAIN6;
            // BRAIN0 is the whole picture with all six drawn in red.
            BufferedImage region = picture(2 * r, 2 * r, oval(2 * r, 2 * r), 0xFFF4D03F, null);
            Graphics2D rg = paint(region);
            word(rg, games[i - 1], 0, r - s(8), 2 * r, s(16));
            rg.dispose();
            languageImages.put("BRAIN" + i, region);
         }
         g.dispose();
         languageImages.put("BRAIN0", whole);
         c.put("BRAIN_IMAGES", brain);
         c.put("BRAIN_TITLE_X", W / 2);
         // One cable at each side edge, at mid-height of the brain area, about half its height
         // long.
         c.put("BRAIN_CABLES", new int[][] {cable(s(4), by + bhgt / 2, bhgt / 2, 0), cable(W - s(4), by + bhgt / 2, bhgt / 2, 0)});

         // Help and achievements pages, and the level intro, inside the help frame.
         int hx = s(6), hy = titleY + th / 2 + s(8), hw = W - 2 * hx, hh = H - kh - s(6) - hy;
         // Same layout as POPUP_FRAME: rectangle, fill colour, then the top, bottom, left and
         // right border positions.
         c.put("HELP_FRAME", new int[] {hx, hy, hw, hh, 0xFF0D1B33, hx - b, hy - b, hx - b, hy + hh, hx - b, hy, hx + hw, hy});
         for (String frame : new String[] {"HELP_FRAME", "POPUP_FRAME"}) {
            // Horizontal bars span the frame plus both side borders; vertical bars span only the
            // frame's height, so the corners belong to the horizontal bars.
            int fw = frame.equals("HELP_FRAME") ? hw : pw, fhh = frame.equals("HELP_FRAME") ? hh : ph;
            image(frame + "0", picture(fw + 2 * b, b, box(fw + 2 * b, b), border, null));
            image(frame + "1", picture(fw + 2 * b, b, box(fw + 2 * b, b), border, null));
            image(frame + "2", picture(b, fhh, box(b, fhh), border, null));
            image(frame + "3", picture(b, fhh, box(b, fhh), border, null));
         }
         // Rows fit between textsY and s(4) above the frame's bottom. At 240×320 that span is 232
         // pixels, so if fh were 16 (dy 17) a page would hold 13 rows.
         int margin = hx + s(6), textsY = hy + s(6), dy = fh + 1, perPage = (hy + hh - s(4) - textsY) / dy;
         c.put("HELP_TEXTS_Y", textsY);
         c.put("HELP_TEXTS_DY", dy);
         c.put("HELP_MARGIN", margin);
         c.put("HELP_CABLES", new int[][] {cable(W / 2 - s(70), hy - b - s(3), s(8), 0), cable(W / 2 + s(70), hy - b - s(3), s(8), 0)});
         int textWidth = W - 2 * margin;
         // Stored as pages, each a String[] of lines still carrying their '#', '$' and '@'
         // markers.
         t.put("HELP_TEXTS", pages(help(textWidth), perPage));
         int badge = s(22);
         // A horizontal sheet: frame 0 the grey "?" badge, frame 1 the yellow star.
         c.put("BADGE_FRAMES", frames("BADGE", List.of(picture(badge, badge, oval(badge, badge), 0xFF7F8C8D, "?"),
            picture(badge, badge, oval(badge, badge), 0xFFF1C40F, "\u2605")), false, images));
         // Titles get a narrower width because each shares its row with the badge.
         t.put("ACHIEVEMENTS_TEXTS", pages(achievements(textWidth, textWidth - badge - s(4)), perPage));
         t.put("ACHIEVEMENTS_TITLES", ACHIEVEMENTS[0]);
         // Summaries start s(4) below the help text's top; the animated word is centred s(8) plus
         // half its height above the frame's bottom.
         int summaryY = textsY + s(4), animatedY = hy + hh - s(8) - ah / 2;
         c.put("SUMMARY_TEXTS_Y", summaryY);
         c.put("ANIMATED_TEXT_Y", animatedY);
         String[][][] summaries = new String[6][][];
         for (int i = 0; i < 6; i++) {
            summaries[i] = new String[3][];
            int lines = 0;
            for (int j = 0; j < 3; j++) {
               summaries[i][j] = wrap(SUMMARIES[i][j], textWidth).toArray(new String[0]);
               // Each paragraph adds its wrapped lines plus one blank line.
               lines += summaries[i][j].length + 1;
            }
            // Stops the run when a game's three paragraphs would reach the top of the animated
            // word.
            if (summaryY + lines * dy > animatedY - ah / 2) throw new IllegalStateException(prefix + " summary " + i);
         }
         t.put("SUMMARY_TEXTS", summaries);

         // Games: pips and timers on top, the game's picture, the question frame, four answers.
         int pip = s(12), bomb = s(14);
         List<BufferedImage> pips = new ArrayList<>();
         for (int color : new int[] {0xFF95A5A6, 0xFFE74C3C, 0xFF2ECC71, 0xFFF1C40F}) pips.add(picture(pip, pip, oval(pip, pip), color, null));
         c.put("PIPS_FRAMES", frames("PIPS", pips, false, images));
         List<BufferedImage> bombs = new ArrayList<>();
         int[] bombColors = {0xFF2ECC71, 0xFFF1C40F, 0xFF7F8C8D, 0xFFE67E22, 0xFFC0392B};
         for (int i = 0; i < 5; i++) {
            // Bomb 3 is a diamond through the midpoints of the four sides; the others are discs.
            Shape shape = i == 3 ? new Polygon(new int[] {bomb / 2, bomb, bomb / 2, 0}, new int[] {0, bomb / 2, bomb, bomb / 2}, 4) : oval(bomb, bomb);
            bombs.add(picture(bomb, bomb, shape, bombColors[i], null));
         }
         c.put("BOMBS_FRAMES", frames("BOMBS", bombs, false, images));
         // Evenly spaced pip positions along the top.
         c.put("SPONTANEITY_PIPS", slots(8));
         c.put("PERFECTIONISM_PIPS", slots(8));
         c.put("DETERMINATION_PIPS", slots(10));
         c.put("FLEXIBILITY_PIPS", slots(10));
         c.put("SPONTANEITY_TIMER", 10000);
         c.put("PERFECTIONISM_TIMER", 60000);
         c.put("PERFECTIONISM_PENALTY", 5000);
         c.put("FLEXIBILITY_TIMER", 75000);
         c.put("QUESTION_NEXT_COUNTDOWN", 32);

         // The dial sits at x = s(14); the strip runs from stripX to s(10) from the right edge, so
         // at W = 240 it is 202 pixels wide.
         int timerY = s(32), dial = s(18), stripX = s(28), stripW = W - stripX - s(10), stripH = s(8), ticks = 20;
         // stripPos is {centre x, y, width, height}; both timers share these positions.
         int[] timerPos = {s(14), timerY}, stripPos = {stripX + stripW / 2, timerY, stripW, stripH};
         c.put("TIMER0_POS", timerPos);
         c.put("TIMER0_STRIP_POS", stripPos);
         c.put("TIMER0_FRAMES", ticks);
         c.put("TIMER1_POS", timerPos);
         c.put("TIMER1_STRIP_POS", stripPos);
         c.put("TIMER1_FRAMES", ticks);
         c.put("TIMER1_ANIMATION_POS", new int[] {timerPos[0], timerY, dial, dial});
         c.put("TIMER1_ANIMATION_FRAMES", new int[] {0, 1, 2, 3});
         c.put("TIMER1_ANIMATION_TRANSFORM", new int[] {0, 0, 0, 0});
         image("TIMER0", picture(dial, dial, oval(dial, dial), 0xFFECF0F1, null));
         image("TIMER1_BG", picture(dial, dial, oval(dial, dial), 0xFF1C2833, null));
         image("TIMER1_RED", picture(dial, dial, oval(dial, dial), 0xFFE74C3C, null));
         BufferedImage ring = new BufferedImage(dial, dial, BufferedImage.TYPE_INT_ARGB);
         g = paint(ring);
         g.setColor(rgb(0xFFECF0F1));
         g.setStroke(new BasicStroke(s(3)));
         g.draw(new Ellipse2D.Double(s(1.5), s(1.5), dial - s(3), dial - s(3)));
         g.dispose();
         image("TIMER1_FRONT", ring);
         for (String strip : new String[] {"TIMER0_STRIP", "TIMER1_STRIP"}) {
            List<BufferedImage> frames = new ArrayList<>();
            for (int k = 0; k < ticks; k++) {
               // Frame k keeps (20 − k)/20 of the width: at 202 pixels frame 0 is full and frame
               // 19 is 10 wide. The floor of 1 matters only if the strip is narrower than twenty
               // pixels.
               int left = Math.max(1, stripW * (ticks - k) / ticks);
               BufferedImage frame = new BufferedImage(stripW, stripH, BufferedImage.TYPE_INT_ARGB);
               Graphics2D fg = paint(frame);
               fg.setColor(rgb(strip.startsWith("TIMER0") ? 0xFFF4D03F : 0xFF5DADE2));
               fg.fill(new RoundRectangle2D.Double(0, 0, left, stripH, stripH, stripH));
               fg.dispose();
               frames.add(frame);
            }
            frames(strip, frames, false, images);
         }
         List<BufferedImage> growing = new ArrayList<>();
         for (int k = 0; k < 4; k++) {
            BufferedImage frame = new BufferedImage(dial, dial, BufferedImage.TYPE_INT_ARGB);
            Graphics2D fg = paint(frame);
            fg.setColor(rgb(0xFFECF0F1));
            // The disc grows in quarters of the dial, from dial/4 for frame 0 to the full dial for
            // frame 3, centred each time.
            double d = dial * (k + 1) / 4.0;
            fg.fill(new Ellipse2D.Double((dial - d) / 2, (dial - d) / 2, d, d));
            fg.dispose();
            growing.add(frame);
         }
         frames("TIMER1_ANIMATION", growing, false, images);

         int abh = s(24), am = s(10), gap = s(4);
         int[][] answers = new int[4][];
         // The bottom answer sits between the two soft keys, centred in their height, as wide as
         // the gap between them.
         answers[3] = new int[] {kw, H - kh + (kh - abh) / 2, W - 2 * kw, abh};
         // The other three are built upwards, each abh + gap above the one below. At 240×320 the
         // tops are 293, 265, 237 and 209.
         for (int k = 2; k >= 0; k--) answers[k] = new int[] {s(8), answers[k + 1][1] - abh - gap, W - s(16), abh};
         c.put("ANSWER_BUTTONS", answers);
         c.put("ANSWER_BUTTON_MARGIN", am);
         c.put("ANSWER_BUTTON_TEXT_DY", -fh / 2);
         c.put("ANSWER_BOTTOM_BUTTON_MAX_WIDTH", W - 2 * kw);
         image("RED_BUTTON0", picture(s(40), abh, round(s(40), abh), 0xFF922B21, null));
         image("RED_BUTTON1", picture(s(40), abh, round(s(40), abh), 0xFFD35400, null));

         // The question frame ends s(4) above the top answer and holds two text lines, s(14) of
         // spacing and one row of shapes.
         int shape = s(18), qBottom = answers[0][1] - s(4), qh = 2 * fh + s(14) + shape, qTop = qBottom - qh;
         c.put("QUESTION_FRAME_POS", new int[] {W / 2, (qTop + qBottom) / 2});
         image("QUESTION_FRAME", picture(W - s(12), qh, round(W - s(12), qh), 0xFF0A1530, null));
         // Two lines around the frame's centre: the title ends one pixel above it, the subtitle
         // starts one pixel below.
         c.put("QUESTION_TITLE_Y", (qTop + qBottom) / 2 - fh - 1);
         c.put("QUESTION_SUBTITLE_Y", (qTop + qBottom) / 2 + 1);
         c.put("SHAPE_QUESTION_TITLE_Y", qTop + s(3));
         c.put("SHAPE_QUESTION_SUBTITLE_Y", qTop + s(3) + fh);
         c.put("SHAPE_Y", qBottom - s(5) - shape / 2);
         int left = s(18);
         c.put("SHAPE_LEFT_MARGIN", left);
         c.put("SHAPE_RIGHT_MARGIN", W - left - 9 * (W - 2 * left) / 8);
         List<BufferedImage> shapeCells = new ArrayList<>();
         int[] shapeColors = {0xFFE74C3C, 0xFF2ECC71, 0xFF3498DB, 0xFFF1C40F};
         for (int i = 0; i < 4; i++) {
            shapeCells.clear();
            // Ten shape rows per colour, drawn by shapeOf.
            for (int k = 0; k < 10; k++) shapeCells.add(picture(shape, shape, shapeOf(k, shape), shapeColors[i], null));
            // All four sheets share the same cell sizes, so the frames from the last put fit each
            // of them.
            c.put("SHAPES_FRAMES", frames("SHAPES" + i, shapeCells, false, images));
         }
         c.put("SHAPE_LEVEL_COLORS", new int[] {2, 2, 3, 3, 3, 4, 4, 4, 4, 4});
         c.put("SHAPE_LEVEL_SHAPES", new int[] {2, 2, 2, 3, 3, 3, 4, 4, 4, 4});
         c.put("SHAPE_LEVEL_ROTATIONS", new int[] {0, 0, 0, 0, 1, 1, 1, 1, 1, 1});
         c.put("SHAPE_LEVEL_SWAP", new int[] {0, 0, 0, 0, 0, 1, 1, 1, 1, 1});
         c.put("SHAPE_LEVEL_SHAKING", new int[] {0, 0, 0, 0, 0, 0, 0, 1, 1, 1});
         c.put("SHAPE_LEVEL_ROTATE_ON_SWAP", new int[] {0, 0, 0, 0, 0, 0, 0, 0, 1, 1});
         c.put("SHAPE_LEVEL_MIN_QUESTION_TYPE", new int[] {1, 1, 0, 0, 0, 0, 0, 0, 0, 0});
         c.put("SHAPE_LEVEL_MAX_QUESTION_TYPE", new int[] {2, 2, 2, 3, 3, 4, 4, 5, 5, 5});

         // The band between the timer row and the question frame: bandTop its top, bandY its
         // centre, bandH its height.
         int bandTop = timerY + dial / 2 + s(4), bandY = (bandTop + qTop) / 2, bandH = qTop - bandTop;
         c.put("GAME_BG_ELEMENTS_Y", bandY);
         image("BG_BLUE_ELEMENTS0", picture(W, bandH, box(W, bandH), 0xFF21497F, null));
         // Element height is capped so that at least s(30) of the band stays free.
         int gw = s(120), gh = Math.min(s(44), bandH - s(30)), fw = s(70);
         image("SPONTANEITY_BG_ELEMENT", picture(gw, gh, oval(gw, gh), 0xFFF5B041, null));
         image("REASON_BG_ELEMENT", picture(gw, gh, box(gw, gh), 0xFF5DADE2, null));
         image("PERFECTIONISM_BG_ELEMENT", picture(gw, gh, round(gw, gh), 0xFFAF7AC5, null));
         image("DETERMINATION_BG_ELEMENT", picture(gw, gh, box(gw, gh), 0xFFEC7063, null));
         image("RISK_BG_ELEMENT", picture(gw, gh, oval(gw, gh), 0xFFF4D03F, null));
         image("FLEXIBILITY_BG_ELEMENT", picture(fw, gh, oval(fw, gh), 0xFF58D68D, null));
         c.put("SPONTANEITY_BG_ELEMENT_Y", bandY);
         c.put("PERFECTIONISM_BG_ELEMENT_Y", bandY);
         c.put("DETERMINATION_BG_ELEMENT_X", (W - gw) / 2);
         c.put("DETERMINATION_BG_ELEMENT_Y", bandY - gh / 2);
         c.put("FLEXIBILITY_BG_ELEMENT_X", s(24));
         c.put("FLEXIBILITY_BG_ELEMENT_Y", bandY - gh / 2);
         // Each cable spans from the bottom of the background element to the question frame's top,
         // plus s(6), and is centred in that span.
         int cableLength = qTop - (bandY + gh / 2) + s(6), cableY = (qTop + bandY + gh / 2) / 2;
         c.put("SPONTANEITY_CABLES", new int[][] {cable(W / 2 - s(44), cableY, cableLength, 0), cable(W / 2 + s(44), cableY, cableLength, 0)});
         c.put("PERFECTIONISM_CABLES", new int[][] {cable(W / 2 - s(54), cableY, cableLength, 0), cable(W / 2 + s(54), cableY, cableLength, 0)});

         String[] codes = {"FR", "DE", "IT", "ES", "PT", "IE", "NL", "BE", "AT", "PL", "GR"};
         int[] flagColors = {0xFF1F4E9C, 0xFF222222, 0xFF1E8449, 0xFFC0392B, 0xFF117A65, 0xFF27AE60, 0xFFE67E22,
            0xFFB7950B, 0xFF922B21, 0xFFC2185B, 0xFF2874A6};
         List<BufferedImage> flags = new ArrayList<>();
         // Eleven flag pictures, each labelled with its code, in the order of codes.
         for (int i = 0; i < 11; i++) flags.add(picture(s(48), s(32), box(s(48), s(32)), flagColors[i], codes[i]));
         frames("FLAGS", flags, false, images);
         c.put("FLAG_Y", bandY);
         int tile = s(16);
         List<BufferedImage> digits = new ArrayList<>();
         for (int i = 0; i < 10; i++) digits.add(picture(tile, tile, round(tile, tile), 0xFF5D6D7E, String.valueOf(i)));
         c.put("VISUAL_MATH_FRAMES", frames("VISUAL_MATH", digits, false, images));
         c.put("VISUAL_MATH_QUESTION_TITLE_Y", (qTop + qBottom) / 2 - fh / 2);
         // {x, y, w, h} inside the band, inset half a tile at top and bottom and s(36) at each
         // side.
         c.put("VISUAL_MATH_QUESTION_FRAME", new int[] {s(36), bandTop + tile / 2, W - s(72), bandH - tile});
         c.put("VISUAL_MATH_GRID", new int[] {5, 3});

         // Results: the calculating machine over the background, the bar, the brain sizes.
         int achievementsHeight = s(34);
         c.put("MACHINE_ACHIEVEMENTS_HEIGHT", achievementsHeight);
         image("BG_BLUE", picture(W, H, box(W, H), 0xFF16325C, null));
         image("BG_BLUE_ELEMENTS1", picture(W, s(56), box(W, s(56)), 0xFF21497F, null));
         // mBottomY is s(24) above the soft keys; the centre frame runs from mCentreTop to s(18)
         // above it.
         int mw = W - s(32), mTop = s(26), mCentreTop = s(58), mBottomY = H - kh - s(24), mCentreH = mBottomY - s(18) - mCentreTop;
         int centreY = mCentreTop + mCentreH / 2;
         List<BufferedImage> machine = new ArrayList<>();
         for (int color : new int[] {0xFF2E4053, 0xFF1F618D, 0xFF117A65}) machine.add(picture(W - s(80), s(30), round(W - s(80), s(30)), color, null));
         // The centre is a frame: what the results draw inside it goes under it.
         for (int color : new int[] {0xFF5D6D7E, 0xFF85929E}) {
            BufferedImage frame = new BufferedImage(mw, mCentreH, BufferedImage.TYPE_INT_ARGB);
            Graphics2D fg = paint(frame);
            fg.setColor(rgb(color));
            fg.setStroke(new BasicStroke(s(8)));
            fg.draw(new RoundRectangle2D.Double(s(4), s(4), mw - s(8), mCentreH - s(8), s(40), s(40)));
            fg.dispose();
            machine.add(frame);
         }
         machine.add(picture(W - s(40), s(28), round(W - s(40), s(28)), 0xFF34495E, null));
         // Stacked rows: 0 to 2 the bars, 3 and 4 the centre frames, 5 the plate at the top.
         int[][] machineFrames = frames("MACHINE_ANIMATION", machine, true, images);
         int[][] dest = {{W / 2, mBottomY}, {W / 2, mBottomY}, {W / 2, mBottomY}, {W / 2, centreY}, {W / 2, centreY}, {W / 2, mTop + s(14)}};
         int[][] machineRows = new int[6][];
         for (int i = 0; i < 6; i++) {
            // Each row is padded to six ints and ends with the centre point its piece is drawn at.
            machineRows[i] = Arrays.copyOf(machineFrames[i], 6);
            machineRows[i][4] = dest[i][0];
            machineRows[i][5] = dest[i][1];
         }
         c.put("MACHINE_ANIMATION_FRAMES", machineRows);
         int textY1 = mCentreTop + s(8), machineDy = fh + s(4);
         c.put("MACHINE_TEXT_Y0", mTop + s(14) - fh / 2);
         c.put("MACHINE_TEXT_Y1", textY1);
         c.put("MACHINE_DY", machineDy);
         // The bar's four pictures share one size and are placed by its top edge, centred on the
         // machine centre.
         int barW = s(120), barH = s(18), barY = centreY - barH / 2;
         List<BufferedImage> bar = new ArrayList<>();
         for (int color : new int[] {0xFF0B0F14, 0xFF2ECC71, 0xFF3498DB, 0xFFE74C3C}) bar.add(picture(barW, barH, box(barW, barH), color, null));
         frames("BAR", bar, false, images);
         c.put("MACHINE_BAR_POS_Y", barY);
         c.put("MACHINE_PERCENT_Y", barY + barH + s(4));
         c.put("MACHINE_SMALL_BRAIN_SIZE_X", s(42));
         c.put("MACHINE_SMALL_BRAIN_SIZE_Y", centreY);
         c.put("MACHINE_BRAIN_SIZE_Y", textY1 + machineDy + s(6));
         c.put("MACHINE_BRAIN_SIZE_DY", s(28));
         List<BufferedImage> sizes = new ArrayList<>();
         sizes.add(picture(s(110), s(22), round(s(110), s(22)), 0xFFF39C12, "NEW SIZE"));
         String[] sizeNames = {"TINY", "PEA", "WALNUT", "APPLE", "MELON", "PUMPKIN", "GENIUS"};
         for (String size : sizeNames) sizes.add(picture(s(150), s(44), round(s(150), s(44)), 0xFFF5B7B1, size));
         // Eight small brains numbered 0 to 7, each a flattened disc (height 0.8 of its width)
         // whose width grows by s(3): at W = 240, 14 to 35 in a 36-pixel square.
         for (int page = 0; page < 8; page++) {
            int d = s(14 + 3 * page);
            sizes.add(picture(s(36), s(36), new Ellipse2D.Double((s(36) - d) / 2.0, (s(36) - d) / 2.0, d, d * 0.8), 0xFFF5B7B1, String.valueOf(page)));
         }
         // Stacked: row 0 "NEW SIZE", rows 1 to 7 the size names in order, rows 8 to 15 the small
         // brains.
         c.put("BRAIN_SIZE_ELEMENTS_FRAMES", frames("BRAIN_SIZE_ELEMENTS", sizes, true, images));
         c.put("BRAIN_SIZE_STEPS", new int[] {0, 20, 50, 100, 200, 350, 500});
         c.put("BRAIN_SIZE_QUESTIONS_MIN_LEVEL", new int[] {0, 0, 1, 2, 3, 4, 5});
         c.put("BRAIN_SIZE_QUESTIONS_MAX_LEVEL", new int[] {1, 2, 3, 5, 6, 8, 9});
         c.put("BREAKING_RECORD_BONUS", 5);
         String[] machineTitles = {"Result", "Time is up!", "Calculating...", "Your brain grew!", "Your brain shrank"};
         String[] machineTexts = {"New record!", "Old record:", "Your result:", "Record:", "Score", "minutes", "minute",
            "seconds", "second", "Your brain size:"};
         for (String m : machineTitles) fit(m, mw);
         for (String m : machineTexts) fit(m, mw);
         // A sample of a longer time line, checked like the fixed texts.
         fit("10 minutes, 59 seconds", mw);
         // Titles with two leading spaces are checked against the width left beside a badge.
         for (String a : ACHIEVEMENTS[0]) fit("  " + a, W - badge);
         t.put("MACHINE_TITLES", machineTitles);
         t.put("MACHINE_TEXTS", machineTexts);

         // The question kinds' texts.
         int answerWidth = W - 2 * kw - 2 * am, lineWidth = W - s(16);
         t.put("SHAPES_TEXTS", new String[][] {
            {"How many", "", "0", " ", "1", "?"},
            {"How many", "", "0", " shapes?"},
            {"How many", "", "0", "?"},
            {"How many ", "0", " shapes", "", "are not ", "1", "?"},
            {"How many ", "0", "", "are not ", "1", "?"},
            {"How many ", "0", " ", "1", "", "and ", "2", " ", "3", "?"}});
         String[] colors = {"red", "green", "blue", "yellow"}, shapes = {"circles", "squares", "triangles", "stars"};
         t.put("SHAPES_COLORS", colors);
         String[] shapeNames = new String[12];
         // Twelve entries, the four shape words three times over, since i % 4 cycles through them.
         for (int i = 0; i < 12; i++) shapeNames[i] = shapes[i % 4];
         t.put("SHAPES_SHAPES", shapeNames);
         // Sample lines built from the colour "yellow" and the shape "triangles" are checked
         // against the full line width.
         fit("How many yellow triangles", lineWidth);
         fit("and yellow triangles?", lineWidth);
         t.put("MATH_TEXTS", new String[] {"How much is"});
         t.put("RHYMES_TEXTS", new String[] {"Which word rhymes with"});
         t.put("RHYMES_QUESTIONS", RHYMES);
         t.put("SPELLING_TEXTS", new String[] {"Which word is", "spelled right?"});
         t.put("SPELLING_QUESTIONS", SPELLING);
         t.put("EXCEPTIONAL_TEXTS", new String[] {"Which is the odd one out?"});
         t.put("EXCEPTIONAL_QUESTIONS", ODD_ONES);
         t.put("WHICH_QUESTIONS", WHICH);
         t.put("COUNTRY_TEXTS", new String[][] {{"Which country", "has this flag?"}, {"Which country", "is the largest?"},
            {"Which country", "has most people?"}, {"", "is the capital of?"}, {"What is the capital of", ""}});
         t.put("COUNTRY_QUESTIONS", COUNTRIES);
         t.put("LANGUAGE_QUESTIONS", PHRASES);
         t.put("CHANGE_ORIENTATION", new String[] {"Please turn", "your device"});
         // Collects every answer shown on a button: odd-one-out rows, every rhyme and spelling
         // row, each WHICH row without its two question lines, country name and capital only, and
         // the phrase rows after the two question fragments.
         List<String[]> answerRows = new ArrayList<>(Arrays.asList(ODD_ONES));
         for (String[][] level : RHYMES) answerRows.addAll(Arrays.asList(level));
         for (String[][] level : SPELLING) answerRows.addAll(Arrays.asList(level));
         for (String[] row : WHICH) answerRows.add(Arrays.copyOfRange(row, 2, row.length));
         for (String[] row : COUNTRIES) answerRows.add(Arrays.copyOf(row, 2));
         answerRows.addAll(Arrays.asList(PHRASES).subList(2, PHRASES.length));
         for (String[] row : answerRows) for (String answer : row) fit(answer, answerWidth);
         // The two question lines of each WHICH row are checked against the full line width, not
         // the answer width.
         for (String[] row : WHICH) { fit(row[0], lineWidth); fit(row[1], lineWidth); }
      }

      int[] slots(int n) {
         int[] xy = new int[2 * n];
         // n points evenly spaced from s(44) to W − s(10) at height s(12); the divisor n − 1 needs
         // n of at least 2. With n = 8 at W = 240, point 1 is at 44 + 186/7, that is 70.
         int from = s(44), to = W - s(10);
         for (int k = 0; k < n; k++) {
            xy[2 * k] = from + (to - from) * k / (n - 1);
            xy[2 * k + 1] = s(12);
         }
         return xy;
      }

      /** Rows of SHAPES_FRAMES: 0 circle, 1 square, 4-6 triangles, 7-9 stars; 2 and 3 unused. */
      static Shape shapeOf(int row, int d) {
         // Triangle 4 is isosceles, 5 is right-angled, and 6 is narrow with a base of half the
         // width; stars 7 to 9 get 5, 6 and 7 points through row − 2.
         switch (row) {
            case 0: case 2: return oval(d, d);
            case 1: case 3: return box(d, d);
            case 4: return new Polygon(new int[] {d / 2, d, 0}, new int[] {0, d, d}, 3);
            case 5: return new Polygon(new int[] {0, d, 0}, new int[] {0, d, d}, 3);
            case 6: return new Polygon(new int[] {d / 2, d * 3 / 4, d / 4}, new int[] {0, d, d}, 3);
            default: return star(row - 2, d);
         }
      }

      static Shape star(int points, int d) {
         Polygon p = new Polygon();
         for (int i = 0; i < 2 * points; i++) {
            // Points alternate between an outer radius of half d and an inner radius of 0.22 d,
            // π/points apart, starting straight up; a 5-pointed star has 10 points 36 degrees
            // apart.
            double a = Math.PI * i / points - Math.PI / 2, r = (i % 2 == 0 ? 0.5 : 0.22) * d;
            // Rounded to whole pixels, since Polygon keeps int coordinates.
            p.addPoint((int) Math.round(d / 2.0 + r * Math.cos(a)), (int) Math.round(d / 2.0 + r * Math.sin(a)));
         }
         return p;
      }

      List<List<String>> help(int width) {
         List<List<String>> blocks = new ArrayList<>();
         // True right after a '#' heading, so the next paragraph joins that heading's block and a
         // page never ends with a lone heading.
         boolean heading = false;
         for (String paragraph : HELP) {
            if (paragraph.startsWith("#") || paragraph.startsWith("$") || paragraph.isEmpty()) {
               // Measured without the marker character and with VERSION filled in, but stored with
               // both unchanged.
               if (!paragraph.isEmpty()) fit(paragraph.substring(1).replace("VERSION", "1.0.0"), width);
               blocks.add(new ArrayList<>(List.of(paragraph)));
            } else if (heading) {
               blocks.get(blocks.size() - 1).addAll(wrap(paragraph, width));
            } else {
               blocks.add(wrap(paragraph, width));
            }
            heading = paragraph.startsWith("#");
         }
         return blocks;
      }

      List<List<String>> achievements(int width, int titleWidth) {
         List<List<String>> blocks = new ArrayList<>();
         // Exactly 21 blocks, one per entry of ACHIEVEMENTS; each is a badge line "@i", the '#'
         // title, the wrapped description and a blank line.
         for (int i = 0; i < 21; i++) {
            List<String> block = new ArrayList<>(List.of("@" + i, "#" + ACHIEVEMENTS[0][i]));
            fit(ACHIEVEMENTS[0][i], titleWidth);
            block.addAll(wrap(ACHIEVEMENTS[1][i], width));
            block.add("");
            blocks.add(block);
         }
         return blocks;
      }
   }

   /**
    * A '$' or '#' first character marks a line that help() keeps whole and checks for width; '#'
    * lines also take the following paragraph into their block, and "" is a blank line.
    */
   static final String[] HELP = {
      "$BRAIN GAMES", "$Version VERSION", "",
      "Six short games train six sides of your thinking. Touch a region of the brain to start its game.", "",
      "#Playing",
      "Touch one of the four answers. A right answer marks its pip and adds to your score, a wrong one takes from it. Keep an eye on the timer.", "",
      "#Pause",
      "The key at the bottom right, BACK or MENU pause a game. Then resume it, read this help, switch the sound or quit.", "",
      "#Brain size",
      "Every game moves your score, and beating a record adds a bonus. As your score grows your brain grows, and so do the questions.", "",
      "#Achievements",
      "Earn 21 badges. The main menu shows which ones you have."};

   /**
    * Six entries of three paragraphs each; build wraps every paragraph to the help text width.
    */
   static final String[][] SUMMARIES = {
      {"Sums, one after another.", "Each has its own time limit.", "The faster you answer, the better."},
      {"Questions of every kind, each against the clock.", "A wrong answer takes you one step back.",
         "Reach the end as fast as you can."},
      {"One clock for the whole game.", "Each right answer makes the next question harder.",
         "Answer as many as you can."},
      {"Every question is a bomb.", "The first wrong answer sets it off.", "Defuse as many as you can."},
      {"A set of questions against one clock.", "Wrong ones come back and cost time.", "Get them all right, fast."},
      {"The kind of question keeps changing.", "A wrong answer costs time and comes again.", "Finish in the shortest time."}};

   /**
    * Row 0 holds the titles and row 1 the descriptions, matched by index; achievements() reads
    * indexes 0 to 20 of both.
    */
   static final String[][] ACHIEVEMENTS = {
      {"Perfectionist", "Fine polish", "Daredevil", "Bomb squad", "High roller", "Quick thinker", "Lightning",
         "Acrobat", "Shape shifter", "Unstoppable", "Iron will", "Logician", "Clear head", "Calculator", "Poet",
         "Speller", "Eagle eye", "All-rounder", "Record holder", "Photo finish", "Once more"},
      {"Perfectionism without a mistake.", "Beat your Perfectionism record.", "Defuse every bomb in Risk.",
         "Defuse every bomb in Risk, each within 2 seconds.", "Beat your Risk record.",
         "Spontaneity without a mistake.", "Beat your Spontaneity record.", "Flexibility without a mistake.",
         "Beat your Flexibility record.", "Determination without a mistake.", "Beat your Determination record.",
         "Reason without a mistake.", "Beat your Reason record.", "Get 15 sums right.",
         "Get 15 rhymes right.", "Get 15 spellings right.", "Count shapes right 15 times.",
         "Complete all six games.", "Beat the record in all six games.",
         "Finish a game against the clock with less than 5 seconds left.", "Beat a record once more."}};

   /**
    * Ten levels of three rows of five words; build checks every word against the answer width.
    */
   static final String[][][] RHYMES = {
      {{"cat", "hat", "dog", "cup", "sun"}, {"bed", "red", "bag", "top", "pin"}, {"fox", "box", "fan", "leg", "sit"}},
      {{"cake", "lake", "cook", "kite", "sock"}, {"moon", "spoon", "mile", "road", "mint"}, {"ring", "king", "rock", "rain", "sand"}},
      {{"bear", "chair", "boat", "bird", "bean"}, {"light", "night", "list", "leaf", "lamp"}, {"house", "mouse", "horse", "hose", "home"}},
      {{"tree", "free", "tray", "true", "trip"}, {"stone", "bone", "storm", "stand", "stew"}, {"train", "brain", "trap", "tree", "twin"}},
      {{"flower", "tower", "follow", "flavour", "finger"}, {"candle", "handle", "candy", "cattle", "kennel"}, {"letter", "better", "litter", "ladder", "lettuce"}},
      {{"rocket", "pocket", "rocky", "racket", "ticket"}, {"table", "cable", "tablet", "title", "tumble"}, {"jungle", "bungle", "jingle", "juggle", "jumble"}},
      {{"weather", "feather", "water", "whether", "wither"}, {"mountain", "fountain", "mounting", "mention", "maintain"}, {"thunder", "wonder", "thinner", "tender", "timber"}},
      {{"yellow", "fellow", "yellowish", "yell", "hollow"}, {"garden", "warden", "guarded", "golden", "gardener"}, {"shadow", "meadow", "shallow", "shade", "widow"}},
      {{"attention", "invention", "attendance", "intention", "fashion"}, {"tomato", "potato", "tornado", "tobacco", "motto"}, {"believe", "achieve", "belief", "bereave", "beehive"}},
      {{"elephant", "relevant", "element", "elegant", "eloquent"}, {"imagination", "examination", "imaginary", "immigration", "invitation"}, {"delicious", "suspicious", "deliciously", "delicate", "ambitious"}}};

   /**
    * Ten levels of three rows of four words, each checked against the answer width.
    */
   static final String[][][] SPELLING = {
      {{"apple", "aple", "appel", "appple"}, {"house", "hous", "howse", "houze"}, {"green", "grean", "gren", "grene"}},
      {{"friend", "freind", "frend", "friand"}, {"school", "skool", "schol", "shcool"}, {"people", "peeple", "pepole", "peopel"}},
      {{"because", "becuase", "becouse", "beacuse"}, {"believe", "beleive", "belive", "beleave"}, {"beautiful", "beatiful", "beautifull", "butiful"}},
      {{"tomorrow", "tommorow", "tomorow", "tommorrow"}, {"different", "diffrent", "diferent", "differant"}, {"business", "buisness", "busness", "bussiness"}},
      {{"calendar", "calender", "calandar", "callendar"}, {"separate", "seperate", "separat", "seperete"}, {"library", "libary", "liberry", "librery"}},
      {{"necessary", "neccessary", "necesary", "nessecary"}, {"definitely", "definately", "definitly", "defenitely"}, {"government", "goverment", "govenment", "governmant"}},
      {{"environment", "enviroment", "enviornment", "environmant"}, {"restaurant", "restaraunt", "resturant", "restarant"}, {"rhythm", "rythm", "rhythym", "rhytm"}},
      {{"occurrence", "occurence", "ocurrence", "occurance"}, {"embarrass", "embarass", "embaress", "embarras"}, {"conscience", "concience", "consciense", "conscence"}},
      {{"accommodate", "accomodate", "acommodate", "accommadate"}, {"millennium", "millenium", "milennium", "millennuim"}, {"questionnaire", "questionaire", "questionnair", "questionnare"}},
      {{"mischievous", "mischievious", "mischevous", "mischivous"}, {"pronunciation", "pronounciation", "pronunciacion", "pronuncation"}, {"supersede", "supercede", "superseed", "supersead"}}};

   static final String[][] ODD_ONES = {
      {"carrot", "apple", "pear", "plum"}, {"chair", "dog", "cat", "horse"}, {"piano", "red", "blue", "green"},
      {"January", "Monday", "Friday", "Sunday"}, {"car", "oak", "pine", "birch"}, {"salt", "Paris", "Rome", "Madrid"}};

   /**
    * Each row holds two question lines and then six items; build checks items from index 2 against
    * the answer width and the first two against the line width.
    */
   static final String[][] WHICH = {
      {"Which one is", "the heaviest?", "feather", "apple", "brick", "bicycle", "horse", "elephant"},
      {"Which one is", "the longest?", "minute", "hour", "day", "week", "month", "year"},
      {"Which one is", "the biggest?", "ant", "mouse", "cat", "dog", "cow", "whale"},
      {"Which one is", "the fastest?", "snail", "turtle", "man", "horse", "car", "plane"},
      {"Which one is", "the tallest?", "grass", "bush", "man", "giraffe", "tree", "tower"},
      {"Which one is", "the largest?", "village", "town", "city", "country", "continent", "planet"}};

   /**
    * Rows of name, capital and two numbers; only the name and the capital are checked for width.
    */
   static final String[][] COUNTRIES = {
      {"France", "Paris", "68000", "552"}, {"Germany", "Berlin", "84000", "357"}, {"Italy", "Rome", "59000", "301"},
      {"Spain", "Madrid", "48000", "506"}, {"Portugal", "Lisbon", "10400", "92"}, {"Ireland", "Dublin", "5200", "70"},
      {"Netherlands", "Amsterdam", "17900", "42"}, {"Belgium", "Brussels", "11800", "31"}, {"Austria", "Vienna", "9100", "84"},
      {"Poland", "Warsaw", "36800", "313"}, {"Greece", "Athens", "10300", "132"}, {"Sweden", "Stockholm", "10600", "450"}};

   /**
    * The first two rows are question fragments; the rows from index 2 on hold four words each and
    * are checked as answers.
    */
   static final String[][] PHRASES = {
      {"Pick the translation"}, {"of "}, {"thank you", "merci", "danke", "gracias"}, {"hello", "bonjour", "hallo", "hola"},
      {"good night", "bonne nuit", "gute Nacht", "buenas noches"}, {"water", "eau", "Wasser", "agua"},
      {"cat", "chat", "Katze", "gato"}, {"bread", "pain", "Brot", "pan"}, {"yes", "oui", "ja", "si"}};
}
