package alvolio.pack.rummysh2;

import android.content.Context;

/**
 * State shared by the screens: the display size, the app context and package name, the player's
 * name, the chosen number of players and the win and loss counters. One instance for the app.
 */
public class Singletone {
    private static Singletone clientInstance;

    public static int screenWidth;
    public static int screenHeight;

    public Context myContext;
    public String packageName;
    public String UserName;
    public int numberOfPlayers;
    public int Wins2Players;
    public int Losses2Players;
    public int Wins4Players;
    public int Losses4Players;

    public static synchronized Singletone getClientInstance() {
        if (clientInstance == null) {
            clientInstance = new Singletone();
        }
        return clientInstance;
    }

    public static void setScreenSize(int width, int height) {
        screenWidth = width;
        screenHeight = height;
    }
}
