/*
 * Runs one rummy game between the user in seat 0 and the computers in the later seats. It shuffles
 * 52 cards and deals seven to each hand, turns up one pile card, and shows the board above a Done
 * button. The user's turn comes through BoardView touches: a touch on the deck or the pile's top
 * card takes a card and sets taken, then a touch on a hand card throws it and sets thrown. Done
 * accepts the turn only after both steps. It then checks the user's hand and plays each computer
 * in seat order through computerTurn. The first complete hand goes to endGame, which updates and
 * saves the counter for the player count and closes the activity when its dialog is dismissed.
 */
package alvolio.pack.rummysh2;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The game: the user (player 0) against the computers, Singletone.numberOfPlayers players in all.
 * The board is one View drawn in code, sized as percentages of the screen size in Singletone.
 */
public class GameActivity extends Activity {

    /**
     * Spade, heart, diamond and club, in that order. drawCard paints indexes 1 and 2 red, and
     * GameTest maps its letters S, H, D and C to indexes 0 to 3.
     */
    static final String[] SHAPES = {"\u2660", "\u2665", "\u2666", "\u2663"};

    Singletone s = Singletone.getClientInstance();
    Typeface font;
    ArrayList<Player> players = new ArrayList<Player>();
    ArrayList<Graphic> deck = new ArrayList<Graphic>();
    ArrayList<Graphic> pile = new ArrayList<Graphic>();
    Rect deckPlace = new Rect();
    /**
     * The user's progress through the current turn: set by onTouchEvent and cleared by Done once
     * every computer has played without completing.
     */
    boolean taken, thrown;
    /**
     * Kept so that Done and endGame can force a redraw after computer turns change the hands and
     * pile.
     */
    View board;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same typeface is used by the Done button and by BoardView's paint.
        font = Typeface.createFromAsset(getAssets(), "LETRRG.TTF");
        int screenWidth = Singletone.screenWidth;
        int screenHeight = Singletone.screenHeight;

        // 4 shapes times numbers 1 to 13 give 52 distinct cards, so no two Graphic objects share a
        // shape and number.
        for (String shape : SHAPES) {
            for (int number = 1; number <= 13; number++) {
                deck.add(new Graphic(shape, number));
            }
        }
        Collections.shuffle(deck);

        // Hand places in percent: the user at the bottom; one computer at the top, or three at
        // left, top and right.
        int[][] places = s.numberOfPlayers == 2 ? new int[][] {{5, 70}, {5, 6}}
                : new int[][] {{5, 70}, {2, 20}, {5, 5}, {87, 20}};
        // Any count other than 2 uses the four-place table, so numberOfPlayers must not exceed
        // four.
        for (int i = 0; i < s.numberOfPlayers; i++) {
            Player p = new Player();
            p.Name = i == 0 ? s.UserName : "Computer " + i;
            // Multiplying before dividing keeps integer precision; on a 1080 by 1920 screen the
            // user's hand starts at x = 54, y = 1344.
            p.xPlace = screenWidth * places[i][0] / 100;
            p.yPlace = screenHeight * places[i][1] / 100;
            // Two players use 14 cards plus one for the pile, leaving 37 in the deck; four players
            // leave 23.
            for (int c = 0; c < 7; c++) {
                p.CardList.add(drawFromDeck());
            }
            players.add(p);
        }
        pile.add(drawFromDeck());

        LinearLayout ln_ver = new LinearLayout(this);
        ln_ver.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
        ln_ver.setOrientation(LinearLayout.VERTICAL);
        ln_ver.setBackgroundResource(R.drawable.wood_n2);
        ln_ver.setGravity(Gravity.CENTER_HORIZONTAL);
        setContentView(ln_ver);

        board = new BoardView(this);
        // The board gets 82% of the height and the button 10%, so the vertical layout has room for
        // both.
        ln_ver.addView(board, screenWidth, screenHeight * 82 / 100);

        Button btnDone = new Button(this);
        btnDone.setBackgroundResource(R.drawable.custom23);
        btnDone.setText("Done");
        btnDone.setTextSize(16);
        btnDone.setTypeface(font);
        btnDone.setTextColor(Color.parseColor("#FFFFFA"));
        ln_ver.addView(btnDone, screenWidth * 40 / 100, screenHeight * 10 / 100);

        btnDone.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Player user = players.get(0);
                // Both flags must be set, so the user's hand has its seven cards again before it
                // is checked and before the computers play.
                if (!taken || !thrown) {
                    Toast.makeText(GameActivity.this, "Take a card and throw one first", Toast.LENGTH_SHORT).show();
                    return;
                }
                // While this flag is set, onTouchEvent ignores touches. It stays set when the game
                // ends here, so the board stays frozen behind the result dialog.
                user.isBtnDonePressed = true;
                if (isComplete(user.CardList)) {
                    endGame(user);
                    return;
                }
                // Computers play in seat order, and the first complete hand ends the game; later
                // seats do not play that round.
                for (int i = 1; i < players.size(); i++) {
                    if (computerTurn(players.get(i))) {
                        endGame(players.get(i));
                        return;
                    }
                }
                // This point is reached only when nobody completed, and clearing the flags opens
                // the user's next turn.
                taken = false;
                thrown = false;
                user.isBtnDonePressed = false;
                board.invalidate();
            }
        });
    }

    /** Takes the deck's top card; an empty deck is first refilled from the pile under its top card. */
    Graphic drawFromDeck() {
        // The pile's top card stays face up. The others are shuffled into a new deck, so with a
        // four-card pile the deck gets three cards, and this draw leaves two.
        if (deck.isEmpty()) {
            Graphic top = pile.remove(pile.size() - 1);
            deck.addAll(pile);
            pile.clear();
            pile.add(top);
            Collections.shuffle(deck);
        }
        // The list's end is the deck's top, so removing it shifts no elements.
        return deck.remove(deck.size() - 1);
    }

    /** Plays one computer's turn: take, throw, and returns whether its hand is then complete. */
    boolean computerTurn(Player p) {
        // Counting each shape picks the shape with the most cards. The strict comparison keeps the
        // earlier shape of SHAPES on a tie. For 2S 3S 4S 9H 9D 13C 7H that is spades, with 3.
        p.sumMaxShape = 0;
        for (String shape : SHAPES) {
            int sum = 0;
            for (Graphic g : p.CardList) {
                if (g.shape.equals(shape)) {
                    sum++;
                }
            }
            if (sum > p.sumMaxShape) {
                p.sumMaxShape = sum;
                p.maxShape = shape;
            }
        }
        // The cards of maxShape it lacks that are one number from one of its maxShape cards.
        p.ListOfNeedCards.clear();
        for (Graphic g : p.CardList) {
            // The condition in the loop test ends it at once for cards not of maxShape. For the
            // others, n takes only number - 1 and number + 1, so 2S 3S 4S asks for 1S and 5S; 0
            // and 14 are skipped by the range check.
            for (int n = g.number - 1; g.shape.equals(p.maxShape) && n <= g.number + 1; n += 2) {
                if (n >= 1 && n <= 13 && find(p.CardList, p.maxShape, n) == null
                        && find(p.ListOfNeedCards, p.maxShape, n) == null) {
                    p.ListOfNeedCards.add(new Graphic(p.maxShape, n));
                }
            }
        }
        // The pile always has a card here, because the user or the previous computer has just
        // thrown onto it. The discard is taken only when it extends a maxShape neighbour;
        // otherwise the computer draws blind.
        Graphic top = pile.get(pile.size() - 1);
        if (find(p.ListOfNeedCards, top.shape, top.number) != null) {
            p.CardList.add(pile.remove(pile.size() - 1));
        } else {
            p.CardList.add(drawFromDeck());
        }
        // It throws the card with the fewest partners, among equals one not of maxShape.
        Graphic worst = null;
        // A partner is any card of the same number, or of the same shape one number apart. The
        // first card always sets worst, because every count is below MAX_VALUE; the tie test then
        // never reads a null worst. Later cards replace an equal one only when worst is of
        // maxShape and they are not. So for 13S ... 6D 10H, 13S and 6D both score 0 and 6D is
        // thrown.
        int fewest = Integer.MAX_VALUE;
        for (Graphic g : p.CardList) {
            int partners = 0;
            for (Graphic o : p.CardList) {
                if (o != g && (o.number == g.number
                        || o.shape.equals(g.shape) && Math.abs(o.number - g.number) == 1)) {
                    partners++;
                }
            }
            if (partners < fewest || partners == fewest && worst.shape.equals(p.maxShape)
                    && !g.shape.equals(p.maxShape)) {
                worst = g;
                fewest = partners;
            }
        }
        // Removal by identity, as Graphic defines no equals, so exactly this card leaves the hand,
        // which is back to seven.
        p.CardList.remove(worst);
        pile.add(worst);
        return isComplete(p.CardList);
    }

    /**
     * Linear scan returning the first card with this shape and number, or null; callers use null
     * to mean the card is absent.
     */
    static Graphic find(List<Graphic> cards, String shape, int number) {
        for (Graphic g : cards) {
            if (g.number == number && g.shape.equals(shape)) {
                return g;
            }
        }
        return null;
    }

    /**
     * A hand is complete when it splits wholly into groups of three or more: cards of one number,
     * or consecutive numbers of one shape (the ace is 1 only).
     */
    static boolean isComplete(List<Graphic> cards) {
        // The empty hand is the recursion's base: every card has been placed in a group.
        if (cards.isEmpty()) {
            return true;
        }
        // The lowest card starts its run, or joins two or more cards of its number.
        Graphic low = cards.get(0);
        // No card is lower, so any group holding the lowest card is either a set of its number or
        // a run starting at it; trying both covers every split.
        for (Graphic g : cards) {
            if (g.number < low.number) {
                low = g;
            }
        }
        List<Graphic> same = new ArrayList<Graphic>();
        for (Graphic g : cards) {
            if (g != low && g.number == low.number) {
                same.add(g);
            }
        }
        // Each mask with two or more bits chooses which other cards of that number join the lowest
        // one. With at most three others, masks run from 0 to 7. A set is therefore three or four
        // cards.
        for (int mask = 0; mask < 1 << same.size(); mask++) {
            if (Integer.bitCount(mask) < 2) {
                continue;
            }
            // A fresh copy for each try, so a failed split leaves the caller's list and the other
            // tries untouched.
            List<Graphic> rest = new ArrayList<Graphic>(cards);
            rest.remove(low);
            for (int i = 0; i < same.size(); i++) {
                if ((mask >> i & 1) == 1) {
                    rest.remove(same.get(i));
                }
            }
            if (isComplete(rest)) {
                return true;
            }
        }
        List<Graphic> rest = new ArrayList<Graphic>(cards);
        rest.remove(low);
        // The run grows one consecutive card of the same shape at a time. Each length of three or
        // more is tried before growing further, and the run stops at the first gap. For 6C 7C 8C
        // 9C with 7S 7H 7D, the run 6C 7C 8C leaves 7S 7H 7D 9C and fails. The run 6C to 9C leaves
        // a set of sevens and succeeds.
        for (Graphic next = find(rest, low.shape, low.number + 1); next != null;
                next = find(rest, low.shape, next.number + 1)) {
            rest.remove(next);
            // A difference of 2 or more means at least three cards. Numbers run only from 1 to 13,
            // so no run wraps from 13 back to 1.
            if (next.number - low.number >= 2 && isComplete(rest)) {
                return true;
            }
        }
        return false;
    }

    void endGame(Player winner) {
        boolean userWon = winner == players.get(0);
        int wins;
        int losses;
        // Any count other than 2 is booked as a four-player game. The pre-increment stores the new
        // value in Singletone and in preferences, so the saved value and the dialog agree.
        if (s.numberOfPlayers == 2) {
            if (userWon) {
                save("wins2Players", "scoreWins2Players", ++s.Wins2Players);
            } else {
                save("losses2Players", "scoreLosses2Players", ++s.Losses2Players);
            }
            wins = s.Wins2Players;
            losses = s.Losses2Players;
        } else {
            if (userWon) {
                save("wins4Players", "scoreWins4Players", ++s.Wins4Players);
            } else {
                save("losses4Players", "scoreLosses4Players", ++s.Losses4Players);
            }
            wins = s.Wins4Players;
            losses = s.Losses4Players;
        }
        // Redraws so the board behind the dialog shows the winning throw.
        board.invalidate();
        new AlertDialog.Builder(this)
                .setMessage(winner.Name + " wins!\nYour wins: " + wins + ", losses: " + losses
                        + " (" + s.numberOfPlayers + " players)")
                .setPositiveButton("OK", null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // OK or any other dismissal closes the game and returns to the screen
                        // below it.
                        finish();
                    }
                }).show();
    }

    void save(String file, String key, int value) {
        // The file and key names match those the menu loads back at start, as MenuTest shows.
        // commit writes synchronously before returning.
        getApplicationContext().getSharedPreferences(file, MODE_PRIVATE).edit().putInt(key, value).commit();
    }

    /** Draws the hands, the deck and the pile's top card, and takes the user's touches. */
    class BoardView extends View {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        BoardView(Context context) {
            super(context);
            paint.setTypeface(font);
            // Text height is 3% of the screen height, and drawCard stacks the number and the shape
            // by this height inside a card 10% high.
            paint.setTextSize(Singletone.screenHeight * 3 / 100);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            int screenWidth = Singletone.screenWidth;
            int screenHeight = Singletone.screenHeight;
            // A card is 11% of the width, so an eight-card row starting at 5% ends at 93%.
            int cardW = screenWidth * 11 / 100;
            int cardH = screenHeight * 10 / 100;
            for (int i = 0; i < players.size(); i++) {
                Player p = players.get(i);
                // With four players, seats 1 and 3 (left and right) stack their cards downward,
                // each half a card below the last.
                boolean vertical = players.size() == 4 && i % 2 == 1;
                paint.setColor(Color.parseColor("#FFFFFA"));
                // The x is clamped so that a name starting near the right edge, as the seat at 87%
                // does, still fits on the view; it sits 4 pixels above the cards.
                canvas.drawText(p.Name, Math.min(p.xPlace, getWidth() - paint.measureText(p.Name)), p.yPlace - 4, paint);
                for (int c = 0; c < p.CardList.size(); c++) {
                    int x = p.xPlace + (vertical ? 0 : c * cardW);
                    int y = p.yPlace + (vertical ? c * cardH / 2 : 0);
                    // Every card's touch area is refreshed on every draw, so onTouchEvent hits the
                    // places from the latest draw. Computer hands get places too, but only the
                    // user's are searched.
                    p.CardList.get(c).place.set(x, y, x + cardW, y + cardH);
                    drawCard(canvas, p.CardList.get(c).place, i == 0 ? p.CardList.get(c) : null);
                }
            }
            // The deck is drawn face down even when it is empty, since drawFromDeck refills it
            // from the pile.
            deckPlace.set(screenWidth * 30 / 100, screenHeight * 38 / 100,
                    screenWidth * 30 / 100 + cardW, screenHeight * 38 / 100 + cardH);
            drawCard(canvas, deckPlace, null);
            // The pile is empty while the user holds the first discard.
            if (!pile.isEmpty()) {
                Graphic top = pile.get(pile.size() - 1);
                // The pile's top card sits level with the deck at 55% of the width; its place is
                // what onTouchEvent tests for taking the discard.
                top.place.set(screenWidth * 55 / 100, deckPlace.top, screenWidth * 55 / 100 + cardW, deckPlace.bottom);
                drawCard(canvas, top.place, top);
            }
        }

        /** A card face up with its number and shape, or face down where g is null. */
        void drawCard(Canvas canvas, Rect r, Graphic g) {
            // The outer rectangle drawn first shows as a 2-pixel border around the inner fill.
            paint.setColor(g != null ? Color.DKGRAY : Color.parseColor("#FFFFFA"));
            canvas.drawRect(r, paint);
            paint.setColor(g != null ? Color.WHITE : Color.parseColor("#1F3A8C"));
            canvas.drawRect(r.left + 2, r.top + 2, r.right - 2, r.bottom - 2, paint);
            if (g != null) {
                boolean red = g.shape.equals(SHAPES[1]) || g.shape.equals(SHAPES[2]);
                paint.setColor(red ? Color.RED : Color.BLACK);
                // The number's baseline is one text height below the top, and the shape's is two.
                canvas.drawText(String.valueOf(g.number), r.left + 4, r.top + paint.getTextSize(), paint);
                canvas.drawText(g.shape, r.left + 4, r.top + 2 * paint.getTextSize(), paint);
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            Player user = players.get(0);
            // Only a finger going down counts, so one tap acts once. Returning true consumes the
            // event either way.
            if (event.getAction() != MotionEvent.ACTION_DOWN || user.isBtnDonePressed) {
                return true;
            }
            int x = (int) event.getX();
            int y = (int) event.getY();
            // Taking is allowed only once per turn, from the deck or the discard, and throwing
            // only after taking; touches after both do nothing until Done.
            if (!taken && deckPlace.contains(x, y)) {
                user.CardList.add(drawFromDeck());
                taken = true;
            } else if (!taken && !pile.isEmpty() && pile.get(pile.size() - 1).place.contains(x, y)) {
                user.CardList.add(pile.remove(pile.size() - 1));
                taken = true;
            } else if (taken && !thrown) {
                for (Graphic g : user.CardList) {
                    if (g.place.contains(x, y)) {
                        // Stopping right after removing avoids iterating on over a changed list,
                        // which would throw ConcurrentModificationException. The card just taken
                        // may be thrown straight back.
                        user.CardList.remove(g);
                        pile.add(g);
                        thrown = true;
                        break;
                    }
                }
            }
            invalidate();
            return true;
        }
    }
}
