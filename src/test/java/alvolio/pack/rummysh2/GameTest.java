/*
 * Drives GameActivity under Robolectric, opening it through the menu and the player-count screen
 * as a user would. The tests then set hands, pile and deck directly to fixed cards, so each
 * outcome is decided in advance. Touches go through a real draw, so card places are current. The
 * checks cover the result dialog's text, the saved counters, the computer's choice of card to take
 * and throw, the Done guard, deck refilling and isComplete on chosen hands.
 */
package alvolio.pack.rummysh2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class GameTest {

    /** Cards as "5S 10H 1C": number, then S, H, D or C for the shape. */
    static ArrayList<Graphic> cards(String spec) {
        ArrayList<Graphic> list = new ArrayList<Graphic>();
        for (String c : spec.split(" ")) {
            // The last character picks the shape through its index in "SHDC", and the rest is the
            // number, so "10H" is number 10 of SHAPES[1].
            String shape = GameActivity.SHAPES["SHDC".indexOf(c.charAt(c.length() - 1))];
            list.add(new Graphic(shape, Integer.parseInt(c.substring(0, c.length() - 1))));
        }
        return list;
    }

    static GameActivity game(int players) {
        NumberOfPlayersActivity choice = MenuTest.tap(MenuTest.menu(), 0, NumberOfPlayersActivity.class);
        // Button index players / 2 picks 2 players from button 1 and 4 players from button 2, as
        // MenuTest checks.
        return MenuTest.tap(choice, players / 2, GameActivity.class);
    }

    /** Draws the board, then touches the card g, or the deck where g is null. */
    static void touch(GameActivity game, Graphic g) {
        // Drawing first gives every card a current place, so touching the centre of that rectangle
        // hits the intended card or the deck.
        game.board.draw(new Canvas(Bitmap.createBitmap(game.board.getWidth(), game.board.getHeight(), Bitmap.Config.ARGB_8888)));
        Rect r = g == null ? game.deckPlace : g.place;
        game.board.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, r.centerX(), r.centerY(), 0));
    }

    static String endMessage(GameActivity game) {
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        String message = ((TextView) dialog.findViewById(android.R.id.message)).getText().toString();
        // Pressing OK dismisses the dialog, and idling runs the dismiss listener that finishes the
        // game.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        MenuTest.idle();
        assertTrue(game.isFinishing());
        return message;
    }

    static int saved(String file, String key) {
        // The default of -1 shows a missing value apart from a saved 0.
        return RuntimeEnvironment.getApplication().getSharedPreferences(file, 0).getInt(key, -1);
    }

    @Test
    public void userWinsTwoPlayerGame() {
        GameActivity game = game(2);
        Player user = game.players.get(0);
        assertEquals("Guest", user.Name);
        // Three fives plus a run of 8 to 11 of clubs make a complete hand once the 2H discard has
        // been taken and thrown back.
        user.CardList = cards("5S 5H 5D 8C 9C 10C 11C");
        game.pile = cards("2H");
        Graphic top = game.pile.get(0);
        touch(game, top);
        // The second touch hits the same card in its new place as the user's eighth card, so it is
        // thrown and the hand is complete again.
        touch(game, top);
        MenuTest.button(game, 0).performClick();
        assertTrue(endMessage(game).startsWith("Guest wins!\nYour wins: 1, losses: 0"));
        assertEquals(1, saved("wins2Players", "scoreWins2Players"));
    }

    @Test
    public void computerWinsFourPlayerGame() {
        GameActivity game = game(4);
        // Computer 1 needs 1S or 5S and finds 6H on the pile, so it draws 5S from the deck. It
        // throws 13H, the only card with no partner, leaving a run of four spades and three nines.
        game.players.get(0).CardList = cards("1S 3H 5D 7C 9S 11H 13D");
        game.players.get(1).CardList = cards("2S 3S 4S 9H 9D 9C 13H");
        game.pile = cards("6H");
        game.deck.addAll(cards("5S"));
        touch(game, game.pile.get(0));
        // Index 7 is the card just taken, so the user throws 6H back and the computer sees it on
        // top of the pile.
        touch(game, game.players.get(0).CardList.get(7));
        MenuTest.button(game, 0).performClick();
        assertTrue(endMessage(game).startsWith("Computer 1 wins!\nYour wins: 0, losses: 1"));
        assertEquals(1, saved("losses4Players", "scoreLosses4Players"));
    }

    @Test
    public void completeHandRule() {
        assertTrue(GameActivity.isComplete(cards("8C 5S 9C 5H 10C 5D 11C")));
        // Four sevens: three make a set, the fourth joins 6 8 9 of its shape.
        assertTrue(GameActivity.isComplete(cards("7S 7H 7D 7C 6C 8C 9C")));
        // Q K A is no run: the ace is 1 only.
        assertFalse(GameActivity.isComplete(cards("12S 13S 1S 4H 4D 4C 4S")));
        // Pairs and runs of two are no groups.
        assertFalse(GameActivity.isComplete(cards("5S 6S 7H 7D 7C 9H 10H")));
        assertFalse(GameActivity.isComplete(cards("5H 5D 1S 2S 3S 9C 9S")));
    }

    @Test
    public void doneBeforeTakingAndThrowingChangesNothing() {
        GameActivity game = game(2);
        ArrayList<Graphic> hand = new ArrayList<Graphic>(game.players.get(0).CardList);
        MenuTest.button(game, 0).performClick();
        assertEquals("Take a card and throw one first", ShadowToast.getTextOfLatestToast());
        // Taking a card without throwing one still fails the guard, so the hand keeps eight cards,
        // the computer never plays and no result dialog appears.
        touch(game, null);
        MenuTest.button(game, 0).performClick();
        assertEquals(8, game.players.get(0).CardList.size());
        assertEquals(7, game.players.get(1).CardList.size());
        assertEquals(hand, game.players.get(0).CardList.subList(0, 7));
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void computerTakesNeededDiscardElseDeckAndThrowsFewestPartners() {
        GameActivity game = game(2);
        Player computer = game.players.get(1);
        // Spades lead with 3, so 5S on the pile is taken. 13C and 7H both have no partner. 13C,
        // met first and not a spade, is thrown.
        computer.CardList = cards("2S 3S 4S 9H 9D 13C 7H");
        Graphic thrown = computer.CardList.get(5);
        game.pile = cards("5S");
        Graphic needed = game.pile.get(0);
        game.computerTurn(computer);
        assertTrue(computer.CardList.contains(needed));
        assertEquals(Arrays.asList(thrown), game.pile);

        // 13S and 6D have no partner; 6D is thrown, not being of the most-held shape.
        computer.CardList = cards("13S 2S 3S 4S 9H 9D 6D");
        thrown = computer.CardList.get(6);
        game.pile = cards("8C");
        // 8C is not a needed spade, so the deck's top card, 10H, is drawn; 10H pairs with 9H, and
        // 6D is thrown on top of 8C.
        game.deck.addAll(cards("10H"));
        Graphic deckTop = game.deck.get(game.deck.size() - 1);
        game.computerTurn(computer);
        assertTrue(computer.CardList.contains(deckTop));
        assertSame(thrown, game.pile.get(1));
    }

    @Test
    public void emptyDeckIsRefilledFromPileUnderItsTop() {
        GameActivity game = game(2);
        game.deck.clear();
        // The deck is empty, so the draw keeps 4S on the pile and moves 1S 2S 3S to the deck, and
        // the user takes one of them.
        game.pile = cards("1S 2S 3S 4S");
        Graphic top = game.pile.get(3);
        touch(game, null);
        assertEquals(Arrays.asList(top), game.pile);
        assertEquals(2, game.deck.size());
        assertEquals(8, game.players.get(0).CardList.size());
    }
}
