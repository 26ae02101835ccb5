package org.cocos2dx.lib;

/**
 * Stand-in for the engine's bridge to the game's scripts. No script engine runs here: each text
 * that would be evaluated is printed on its own line to standard output.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        System.out.println(value);
    }
}
