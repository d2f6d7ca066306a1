/*
 * Reads layout positions, frame tables and gameplay numbers from a data file once, when the class
 * is first used, and exposes them as final static fields. The static block fills a Hashtable
 * through Util.loadTable, copies each entry out by its upper-case key with a cast that sets its
 * shape (Integer, int[] or int[][]), then empties the table. The file path uses SaveStore.basePath
 * and subPath, so those must be set before any field here is first read. A missing scalar key or a
 * value of another type aborts class initialization, while a missing array key only leaves that
 * field null.
 */
package com.rendanix.config;

import java.util.Hashtable;

/**
 * Parses & stores game constants.
 */
public class GameConstants {
    /**
     * Raw-typed scratch table holding Objects, so every read below needs a cast, and a value of
     * the wrong type shows up only at runtime as a ClassCastException. It holds entries only while
     * the static block runs and is emptied at its end, so later code must use the fields, not this
     * table.
     */
    private static final Hashtable constants = new Hashtable();
    
    /**
     * All fields here are blank finals, so the static block must assign each exactly once; adding
     * a field without adding its read below will not compile.
     */
    public static final int debug;
    /**
     * For array fields, final fixes only the reference: any code can still write the elements, and
     * every reader of the field then sees the change.
     */
    public static final int[] splashDelay;
    public static final int width;
    public static final int height;
    public static final int[] splashPositions;
    /**
     * Two-level tables are taken from the file unchanged; neither the row count nor the row
     * lengths are checked here, so code that indexes them relies on the file's layout.
     */
    public static final int[][] menuButtons;
    public static final int[][] menuButtonsFrames;
    public static final int menuButtonTextDy;
    public static final int[][] menuCables;
    public static final int[][] softKeys;
    public static final int[][] softKeysFrames;
    public static final int[][] ingameButtons;
    public static final int[] quitPosY;
    public static final int[][] quitButtons;
    public static final int[][] titlesFrames;
    public static final int titleY;
    public static final int animatedTextY;
    public static final int[][] animatedTextFrames;
    public static final int[][] brainImages;
    public static final int[][] brainCables;
    public static final int brainTitleX;
    public static final int[] helpFrame;
    public static final int[] popupFrame;
    public static final int helpTextsY;
    public static final int helpTextsDy;
    public static final int helpMargin;
    public static final int[][] helpCables;
    public static final int summaryTextsY;
    public static final int[][] badgeFrames;
    public static final int gameBgElementsY;
    public static final int[][] pipsFrames;
    public static final int[][] bombsFrames;
    public static final int spontaneityTimer;
    public static final int spontaneityBgElementY;
    public static final int[] spontaneityPips;
    public static final int[][] spontaneityCables;
    public static final int perfectionismTimer;
    public static final int perfectionismPenalty;
    public static final int perfectionismBgElementY;
    public static final int[] perfectionismPips;
    public static final int[][] perfectionismCables;
    public static final int determinationBgElementX;
    public static final int determinationBgElementY;
    public static final int[] determinationPips;
    public static final int flexibilityTimer;
    public static final int flexibilityBgElementX;
    public static final int flexibilityBgElementY;
    public static final int[] flexibilityPips;
    public static final int questionNextCountdown;
    public static final int[] questionFramePos;
    public static final int questionTitleY;
    public static final int questionSubtitleY;
    public static final int answerButtonTextDy;
    public static final int[][] answerButtons;
    public static final int answerBottomButtonMaxWidth;
    public static final int answerButtonMargin;
    public static final int[][] shapesFrames;
    public static final int shapeY;
    public static final int shapeLeftMargin;
    public static final int shapeRightMargin;
    public static final int shapeQuestionTitleY;
    public static final int shapeQuestionSubtitleY;
    public static final int flagY;
    public static final int[][] visualMathFrames;
    public static final int visualMathQuestionTitleY;
    public static final int[] visualMathQuestionFrame;
    public static final int[] visualMathGrid;
    /**
     * Nothing here checks that these arrays have the same length, so code that indexes several of
     * them with one index relies on the file supplying matching sizes.
     */
    public static final int[] shapeLevelColors;
    public static final int[] shapeLevelShapes;
    public static final int[] shapeLevelRotations;
    public static final int[] shapeLevelSwap;
    public static final int[] shapeLevelShaking;
    public static final int[] shapeLevelRotateOnSwap;
    public static final int[] shapeLevelMinQuestionType;
    public static final int[] shapeLevelMaxQuestionType;
    public static final int[] timer0Pos;
    public static final int[] timer0StripPos;
    public static final int timer0Frames;
    public static final int[] timer1Pos;
    public static final int[] timer1StripPos;
    public static final int timer1Frames;
    public static final int[] timer1AnimationPos;
    public static final int[] timer1AnimationFrames;
    public static final int[] timer1AnimationTransform;
    public static final int machineTextY0;
    public static final int machineTextY1;
    public static final int machineDy;
    public static final int machineBarPosY;
    public static final int machineSmallBrainSizeX;
    public static final int machineSmallBrainSizeY;
    public static final int machinePercentY;
    public static final int machineBrainSizeY;
    public static final int machineBrainSizeDy;
    public static final int machineAchievementsHeight;
    public static final int[][] machineAnimationFrames;
    public static final int[][] brainSizeElementsFrames;
    /**
     * As with the other array pairs, the lengths of these arrays are not compared here.
     */
    public static final int[] brainSizeQuestionsMinLevel;
    public static final int[] brainSizeQuestionsMaxLevel;
    public static final int[] brainSizeSteps;
    public static final int breakingRecordBonus;
    
    static {
        // Runs once, at class initialization, and the path is built only here, so later changes to
        // SaveStore.basePath or subPath have no effect. For example, with basePath "a/" and
        // subPath "b/" the file read is /a/b/constants.dat.
        Util.loadTable(constants, Util.openResource("/" + SaveStore.basePath + SaveStore.subPath + "constants.dat"));
        // Scalar keys are unboxed from Integer. If the file has no DEBUG entry, get returns null
        // and intValue throws, which aborts initialization; after that, every later use of this
        // class fails as well.
        debug = ((Integer) constants.get("DEBUG")).intValue();
        // Array keys are only cast, and casting null succeeds. For example, a file without
        // SPLASH_DELAY leaves splashDelay null with no error here, and the failure shows up only
        // where the field is indexed.
        splashDelay = (int[]) constants.get("SPLASH_DELAY");
        width = ((Integer) constants.get("WIDTH")).intValue();
        height = ((Integer) constants.get("HEIGHT")).intValue();
        splashPositions = (int[]) constants.get("SPLASH_POSITIONS");
        menuButtons = (int[][]) constants.get("MENU_BUTTONS");
        menuButtonsFrames = (int[][]) constants.get("MENU_BUTTONS_FRAMES");
        menuButtonTextDy = ((Integer) constants.get("MENU_BUTTON_TEXT_DY")).intValue();
        menuCables = (int[][]) constants.get("MENU_CABLES");
        softKeys = (int[][]) constants.get("SOFT_KEYS");
        softKeysFrames = (int[][]) constants.get("SOFT_KEYS_FRAMES");
        ingameButtons = (int[][]) constants.get("INGAME_BUTTONS");
        quitPosY = (int[]) constants.get("QUIT_POSY");
        quitButtons = (int[][]) constants.get("QUIT_BUTTONS");
        titlesFrames = (int[][]) constants.get("TITLES_FRAMES");
        titleY = ((Integer) constants.get("TITLE_Y")).intValue();
        animatedTextY = ((Integer) constants.get("ANIMATED_TEXT_Y")).intValue();
        animatedTextFrames = (int[][]) constants.get("ANIMATED_TEXT_FRAMES");
        brainImages = (int[][]) constants.get("BRAIN_IMAGES");
        brainCables = (int[][]) constants.get("BRAIN_CABLES");
        brainTitleX = ((Integer) constants.get("BRAIN_TITLE_X")).intValue();
        helpFrame = (int[]) constants.get("HELP_FRAME");
        popupFrame = (int[]) constants.get("POPUP_FRAME");
        helpTextsY = ((Integer) constants.get("HELP_TEXTS_Y")).intValue();
        helpTextsDy = ((Integer) constants.get("HELP_TEXTS_DY")).intValue();
        helpMargin = ((Integer) constants.get("HELP_MARGIN")).intValue();
        helpCables = (int[][]) constants.get("HELP_CABLES");
        summaryTextsY = ((Integer) constants.get("SUMMARY_TEXTS_Y")).intValue();
        badgeFrames = (int[][]) constants.get("BADGE_FRAMES");
        gameBgElementsY = ((Integer) constants.get("GAME_BG_ELEMENTS_Y")).intValue();
        pipsFrames = (int[][]) constants.get("PIPS_FRAMES");
        bombsFrames = (int[][]) constants.get("BOMBS_FRAMES");
        spontaneityTimer = ((Integer) constants.get("SPONTANEITY_TIMER")).intValue();
        spontaneityBgElementY = ((Integer) constants.get("SPONTANEITY_BG_ELEMENT_Y")).intValue();
        spontaneityPips = (int[]) constants.get("SPONTANEITY_PIPS");
        spontaneityCables = (int[][]) constants.get("SPONTANEITY_CABLES");
        perfectionismTimer = ((Integer) constants.get("PERFECTIONISM_TIMER")).intValue();
        perfectionismPenalty = ((Integer) constants.get("PERFECTIONISM_PENALTY")).intValue();
        perfectionismBgElementY = ((Integer) constants.get("PERFECTIONISM_BG_ELEMENT_Y")).intValue();
        perfectionismPips = (int[]) constants.get("PERFECTIONISM_PIPS");
        perfectionismCables = (int[][]) constants.get("PERFECTIONISM_CABLES");
        determinationBgElementX = ((Integer) constants.get("DETERMINATION_BG_ELEMENT_X")).intValue();
        determinationBgElementY = ((Integer) constants.get("DETERMINATION_BG_ELEMENT_Y")).intValue();
        determinationPips = (int[]) constants.get("DETERMINATION_PIPS");
        flexibilityTimer = ((Integer) constants.get("FLEXIBILITY_TIMER")).intValue();
        flexibilityBgElementX = ((Integer) constants.get("FLEXIBILITY_BG_ELEMENT_X")).intValue();
        flexibilityBgElementY = ((Integer) constants.get("FLEXIBILITY_BG_ELEMENT_Y")).intValue();
        flexibilityPips = (int[]) constants.get("FLEXIBILITY_PIPS");
        questionNextCountdown = ((Integer) constants.get("QUESTION_NEXT_COUNTDOWN")).intValue();
        questionFramePos = (int[]) constants.get("QUESTION_FRAME_POS");
        questionTitleY = ((Integer) constants.get("QUESTION_TITLE_Y")).intValue();
        questionSubtitleY = ((Integer) constants.get("QUESTION_SUBTITLE_Y")).intValue();
        answerButtonTextDy = ((Integer) constants.get("ANSWER_BUTTON_TEXT_DY")).intValue();
        answerButtons = (int[][]) constants.get("ANSWER_BUTTONS");
        answerBottomButtonMaxWidth = ((Integer) constants.get("ANSWER_BOTTOM_BUTTON_MAX_WIDTH")).intValue();
        answerButtonMargin = ((Integer) constants.get("ANSWER_BUTTON_MARGIN")).intValue();
        shapesFrames = (int[][]) constants.get("SHAPES_FRAMES");
        shapeY = ((Integer) constants.get("SHAPE_Y")).intValue();
        shapeLeftMargin = ((Integer) constants.get("SHAPE_LEFT_MARGIN")).intValue();
        shapeRightMargin = ((Integer) constants.get("SHAPE_RIGHT_MARGIN")).intValue();
        shapeQuestionTitleY = ((Integer) constants.get("SHAPE_QUESTION_TITLE_Y")).intValue();
        shapeQuestionSubtitleY = ((Integer) constants.get("SHAPE_QUESTION_SUBTITLE_Y")).intValue();
        flagY = ((Integer) constants.get("FLAG_Y")).intValue();
        visualMathFrames = (int[][]) constants.get("VISUAL_MATH_FRAMES");
        visualMathQuestionTitleY = ((Integer) constants.get("VISUAL_MATH_QUESTION_TITLE_Y")).intValue();
        visualMathQuestionFrame = (int[]) constants.get("VISUAL_MATH_QUESTION_FRAME");
        visualMathGrid = (int[]) constants.get("VISUAL_MATH_GRID");
        shapeLevelColors = (int[]) constants.get("SHAPE_LEVEL_COLORS");
        shapeLevelShapes = (int[]) constants.get("SHAPE_LEVEL_SHAPES");
        shapeLevelRotations= (int[]) constants.get("SHAPE_LEVEL_ROTATIONS");
        shapeLevelSwap = (int[]) constants.get("SHAPE_LEVEL_SWAP");
        shapeLevelShaking = (int[]) constants.get("SHAPE_LEVEL_SHAKING");
        shapeLevelRotateOnSwap = (int[]) constants.get("SHAPE_LEVEL_ROTATE_ON_SWAP");
        shapeLevelMinQuestionType = (int[]) constants.get("SHAPE_LEVEL_MIN_QUESTION_TYPE");
        shapeLevelMaxQuestionType = (int[]) constants.get("SHAPE_LEVEL_MAX_QUESTION_TYPE");
        timer0Pos = (int[]) constants.get("TIMER0_POS");
        timer0StripPos = (int[]) constants.get("TIMER0_STRIP_POS");
        timer0Frames = ((Integer) constants.get("TIMER0_FRAMES")).intValue();
        timer1Pos = (int[]) constants.get("TIMER1_POS");
        timer1StripPos = (int[]) constants.get("TIMER1_STRIP_POS");
        timer1Frames = ((Integer) constants.get("TIMER1_FRAMES")).intValue();
        timer1AnimationPos = (int[]) constants.get("TIMER1_ANIMATION_POS");
        timer1AnimationFrames = (int[]) constants.get("TIMER1_ANIMATION_FRAMES");
        timer1AnimationTransform = (int[]) constants.get("TIMER1_ANIMATION_TRANSFORM");
        machineTextY0 = ((Integer) constants.get("MACHINE_TEXT_Y0")).intValue();
        machineTextY1 = ((Integer) constants.get("MACHINE_TEXT_Y1")).intValue();
        machineDy = ((Integer) constants.get("MACHINE_DY")).intValue();
        machineBarPosY = ((Integer) constants.get("MACHINE_BAR_POS_Y")).intValue();
        machineSmallBrainSizeX = ((Integer) constants.get("MACHINE_SMALL_BRAIN_SIZE_X")).intValue();
        machineSmallBrainSizeY = ((Integer) constants.get("MACHINE_SMALL_BRAIN_SIZE_Y")).intValue();
        machinePercentY = ((Integer) constants.get("MACHINE_PERCENT_Y")).intValue();
        machineBrainSizeY = ((Integer) constants.get("MACHINE_BRAIN_SIZE_Y")).intValue();
        machineBrainSizeDy = ((Integer) constants.get("MACHINE_BRAIN_SIZE_DY")).intValue();
        machineAchievementsHeight = ((Integer) constants.get("MACHINE_ACHIEVEMENTS_HEIGHT")).intValue();
        machineAnimationFrames = (int[][]) constants.get("MACHINE_ANIMATION_FRAMES");
        brainSizeElementsFrames = (int[][]) constants.get("BRAIN_SIZE_ELEMENTS_FRAMES");
        brainSizeQuestionsMinLevel = (int[]) constants.get("BRAIN_SIZE_QUESTIONS_MIN_LEVEL");
        brainSizeQuestionsMaxLevel = (int[]) constants.get("BRAIN_SIZE_QUESTIONS_MAX_LEVEL");
        brainSizeSteps = (int[]) constants.get("BRAIN_SIZE_STEPS");
        breakingRecordBonus = ((Integer) constants.get("BREAKING_RECORD_BONUS")).intValue();
        // Clearing drops only the table's own entries. The arrays stay reachable through the
        // fields, so only the keys and the Integer wrappers are released by this step.
        constants.clear();
    }
}
