/*
 * Base of all game assets and the registry that decides which of them stay in memory. Each
 * constructor adds its instance to a list of every asset, and the static fields create the whole
 * set when the class initializes, so their paths are fixed from the SaveStore path settings at
 * that moment. A subclass's load fills its data and appends the asset to the loaded list.
 * releaseUnused then unloads every asset missing from that list and empties it, so callers load
 * what the next screen needs and then call releaseUnused.
 */
package com.rendanix.config;

import java.io.IOException;
import java.util.Vector;

public abstract class Resource {
    /**
     * Checks the classpath for the theme sound as a WAV file; whether it exists picks the
     * extension and MIME type shared by every sound asset.
     */
    protected static final boolean wavSupported = Resource.class.getResource("/THEME.wav") != null;
    
    protected static final String soundExtension = wavSupported ? ".wav" : ".mp3";
    
    protected static final String soundMimeType = wavSupported ? "audio/x-wav" : "audio/mpeg";
    
    /**
     * Package-visible so that subclass load methods can append to it. One asset may be appended
     * several times between releases, since a Vector keeps duplicates and only membership is
     * checked.
     */
    static final Vector loadedResources = new Vector();
    
    /**
     * Must be declared above the asset fields: static initializers run in textual order, and if it
     * came after them, the constructors would find it still null. Nothing ever removes an entry,
     * so every asset ever constructed stays listed.
     */
    private static final Vector allResources = new Vector();
    
    /**
     * Six frames, SPLASH0.png to SPLASH5.png, taken from the folder built from the base, sub and
     * theme paths.
     */
    public static final ImageSetResource SPLASH = new ImageSetResource("/" + SaveStore.basePath + SaveStore.subPath + SaveStore.themePath + "SPLASH.png", 6);
    public static final ImageResource BG_BLUE = new ImageResource("/" + SaveStore.basePath + SaveStore.themePath + "BG_BLUE.png");
    /**
     * Assets under the base path alone resolve to the same file whatever the sub or theme path.
     * Those that include subPath or themePath change file when those settings change before this
     * class initializes.
     */
    public static final ImageResource BG_BLUE_ELEMENTS0 = new ImageResource("/" + SaveStore.basePath + "BG_BLUE_ELEMENTS0.png");
    public static final ImageResource BG_BLUE_ELEMENTS1 = new ImageResource("/" + SaveStore.basePath + "BG_BLUE_ELEMENTS1.png");
    /**
     * With themeVariant 1 this is BG_YELLOW.png under the base path. For any other value, the path
     * string matches BG_BLUE's exactly, yet this stays a separate asset that loads and holds its
     * own sprite.
     */
    public static final ImageResource BG_YELLOW = new ImageResource("/" + SaveStore.basePath + (SaveStore.themeVariant == 1? "BG_YELLOW.png" : SaveStore.themePath + "BG_BLUE.png"));
    public static final ImageResource BADGE = new ImageResource("/" + SaveStore.basePath + "BADGE.png");
    public static final ImageResource SPONTANEITY_BG_ELEMENT = new ImageResource("/" + SaveStore.basePath + "SPONTANEITY_BG_ELEMENT.png");
    public static final ImageResource REASON_BG_ELEMENT = new ImageResource("/" + SaveStore.basePath + "REASON_BG_ELEMENT.png");
    public static final ImageResource PERFECTIONISM_BG_ELEMENT = new ImageResource("/" + SaveStore.basePath + "PERFECTIONISM_BG_ELEMENT.png");
    public static final ImageResource DETERMINATION_BG_ELEMENT = new ImageResource("/" + SaveStore.basePath + "DETERMINATION_BG_ELEMENT.png");
    public static final ImageResource RISK_BG_ELEMENT = new ImageResource("/" + SaveStore.basePath + "RISK_BG_ELEMENT.png");
    public static final ImageResource FLEXIBILITY_BG_ELEMENT = new ImageResource("/" + SaveStore.basePath + "FLEXIBILITY_BG_ELEMENT.png");
    public static final ImageSetResource RED_BUTTON = new ImageSetResource("/" + SaveStore.basePath + "RED_BUTTON.png", 2);
    public static final ImageSetResource SHAPES = new ImageSetResource("/" + SaveStore.basePath + "SHAPES.png", 4);
    public static final ImageResource QUESTION_FRAME = new ImageResource("/" + SaveStore.basePath + "QUESTION_FRAME.png");
    public static final ImageResource PIPS = new ImageResource("/" + SaveStore.basePath + "PIPS.png");
    public static final ImageResource BOMBS = new ImageResource("/" + SaveStore.basePath + "BOMBS.png");
    public static final ImageResource TIMER0 = new ImageResource("/" + SaveStore.basePath + "TIMER0.png");
    public static final ImageResource TIMER0_STRIP = new ImageResource("/" + SaveStore.basePath + "TIMER0_STRIP.png");
    public static final ImageResource TIMER1_BG = new ImageResource("/" + SaveStore.basePath + "TIMER1_BG.png");
    public static final ImageResource TIMER1_FRONT = new ImageResource("/" + SaveStore.basePath + "TIMER1_FRONT.png");
    public static final ImageResource TIMER1_RED = new ImageResource("/" + SaveStore.basePath + "TIMER1_RED.png");
    public static final ImageResource TIMER1_STRIP = new ImageResource("/" + SaveStore.basePath + "TIMER1_STRIP.png");
    public static final ImageResource TIMER1_ANIMATION = new ImageResource("/" + SaveStore.basePath + "TIMER1_ANIMATION.png");
    public static final ImageResource TITLES = new ImageResource("/" + SaveStore.basePath + SaveStore.subPath + "TITLES.png");
    public static final ImageResource ANIMATED_TEXT = new ImageResource("/" + SaveStore.basePath + SaveStore.subPath + "ANIMATED_TEXT.png");
    public static final ImageSetResource MENU_BUTTONS = new ImageSetResource("/" + SaveStore.basePath + "MENU_BUTTONS.png", 2);
    public static final ImageSetResource SMALL_BUTTON = new ImageSetResource("/" + SaveStore.basePath + "SMALL_BUTTON.png", 2);
    public static final ImageResource SOFT_KEY_ELEMENTS = new ImageResource("/" + SaveStore.basePath + "SOFT_KEY_ELEMENTS.png");
    public static final ImageResource MACHINE_ANIMATION = new ImageResource("/" + SaveStore.basePath + "MACHINE_ANIMATION.png");
    public static final ImageResource BAR = new ImageResource("/" + SaveStore.basePath + "BAR.png");
    public static final ImageResource BRAIN_SIZE_ELEMENTS = new ImageResource("/" + SaveStore.basePath + "BRAIN_SIZE_ELEMENTS.png");
    public static final ImageResource VISUAL_MATH = new ImageResource("/" + SaveStore.basePath + "VISUAL_MATH.png");
    public static final ImageResource FLAGS = new ImageResource("/" + SaveStore.basePath + "FLAGS.png");
    public static final ImageSetResource BRAIN = new ImageSetResource("/" + SaveStore.basePath + SaveStore.subPath + "BRAIN.png", 7);
    public static final ImageSetResource HELP_FRAME = new ImageSetResource("/" + SaveStore.basePath + "HELP_FRAME.png", 4);
    public static final ImageSetResource POPUP_FRAME = new ImageSetResource("/" + SaveStore.basePath + "POPUP_FRAME.png", 4);
    public static final ImageSetResource CABLE = new ImageSetResource("/" + SaveStore.basePath + "CABLE.png", 12);
    public static final ImageResource MASK = new ImageResource("/" + SaveStore.basePath + "MASK.png");
    public static final FontResource ORANGE_FONT = new FontResource("/" + SaveStore.basePath + "ORANGE_FONT.bin");
    public static final FontResource WHITE_FONT = new FontResource("/" + SaveStore.basePath + "WHITE_FONT.bin");
    public static final FontResource BLUE_FONT = new FontResource("/" + SaveStore.basePath + "BLUE_FONT.bin");
    /**
     * Sound paths sit at the classpath root, outside basePath, with the extension picked by the
     * probe: /CLICK.wav when /THEME.wav exists, otherwise /CLICK.mp3.
     */
    public static final SoundResource BAR_LONGER_SOUND = new SoundResource("/BAR_LONGER" + soundExtension);
    public static final SoundResource BAR_SHORTER_SOUND = new SoundResource("/BAR_SHORTER" + soundExtension);
    public static final SoundResource CALCULATING_DECREASE_SOUND = new SoundResource("/CALCULATING_DECREASE" + soundExtension);
    public static final SoundResource CALCULATING_INCREASE_SOUND = new SoundResource("/CALCULATING_INCREASE" + soundExtension);
    public static final SoundResource CALCULATING_NEUTRAL_SOUND = new SoundResource("/CALCULATING_NEUTRAL" + soundExtension);
    public static final SoundResource BRAIN_DECREASE_SOUND = new SoundResource("/BRAIN_DECREASE" + soundExtension);
    public static final SoundResource BRAIN_INCREASE_SOUND = new SoundResource("/BRAIN_INCREASE" + soundExtension);
    public static final SoundResource CLICK_SOUND = new SoundResource("/CLICK" + soundExtension);
    public static final SoundResource CORRECT_ANSWER_SOUND = new SoundResource("/CORRECT_ANSWER" + soundExtension);
    public static final SoundResource GO_SOUND = new SoundResource("/GO" + soundExtension);
    public static final SoundResource NEW_QUESTION_SOUND = new SoundResource("/NEW_QUESTION" + soundExtension);
    public static final SoundResource READY_SOUND = new SoundResource("/READY" + soundExtension);
    public static final SoundResource SET_SOUND = new SoundResource("/SET" + soundExtension);
    public static final SoundResource THEME_SOUND = new SoundResource("/THEME" + soundExtension);
    public static final SoundResource GAME_OVER_SOUND = new SoundResource("/GAME_OVER" + soundExtension);
    public static final SoundResource WRONG_ANSWER_SOUND = new SoundResource("/WRONG_ANSWER" + soundExtension);
    
    /**
     * Releases the resources not loaded since the last call.
     */
    public static void releaseUnused() {
        // Decides by list membership only, so an asset that was never loaded is also passed to
        // unload. The subclasses shown just clear a field there, so that call has no effect.
        for (int i = 0; i < allResources.size(); ++i) {
            Resource resource = (Resource) allResources.elementAt(i);
            // Vector.contains uses equals, which none of these classes override, so this is an
            // identity check; the scan costs the number of assets times the number of loaded
            // entries.
            if (!loadedResources.contains(resource)) {
                resource.unload();
            }
        }
        // Starts a new round: any asset not loaded again before the next call will be unloaded
        // then.
        loadedResources.removeAllElements();
        // Asks for a collection so that the sprites, fonts and sounds just dropped can be
        // reclaimed now; the runtime treats it only as a request.
        Runtime.getRuntime().gc();
    }
    
    /**
     * Classpath location of the asset; image sets treat it as a pattern and insert the frame index
     * before its extension.
     */
    protected final String path;
    
    /**
     * Package-private, so assets are created only inside this package. Registering here is what
     * places every asset under releaseUnused.
     */
    Resource(String path) {
        this.path = path;
        allResources.addElement(this);
    }
    
    /**
     * Implementations must append this asset to loadedResources on every call, even when the data
     * is already held, or the next releaseUnused will unload it.
     */
    public abstract void load() throws IOException;
    
    /**
     * Called only from releaseUnused. Afterwards the asset can be loaded again, because each load
     * shown rebuilds its data when the field is null.
     */
    protected abstract void unload();
}
