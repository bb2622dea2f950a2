package alvolio.pack.rummysh2;

import java.util.ArrayList;

/**
 * One player's hand, the cards they need, their name and their board position. Fields are public
 * and changed directly by other classes.
 */
public class Player
{
   public  ArrayList<Graphic> CardList = new ArrayList<Graphic>(); //Player card list
   public ArrayList<Graphic> ListOfNeedCards = new ArrayList<Graphic>();
   public String Name=""; //Player Name
    public int xPlace =0; //x Place on the board
    public int yPlace =0; //y Place on the board

    int sumMaxShape=0;
    String maxShape="";
    boolean isBtnDonePressed=false;
}
