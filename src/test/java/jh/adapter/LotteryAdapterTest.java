/*
 * Tests LotteryAdapter's row view for each lottery kind through getView. The show helper inserts a
 * new model at position 0 and passes the previous row back as the convert view. Each call
 * therefore also checks that a recycled row is reset for the new kind. Helpers read the value
 * text, or null when hidden, and count the visible ball views.
 */
package jh.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ssjhvip.com.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import jh.model.MModel;

import static org.junit.Assert.*;

@RunWith(RobolectricTestRunner.class)
public class LotteryAdapterTest {

    private final List<MModel> list = new ArrayList<>();
    private final LotteryAdapter adapter = new LotteryAdapter(RuntimeEnvironment.getApplication(), list, false);
    private View row;

    private View show(String parent, String numbers) {
        MModel m = new MModel();
        m.setParentLotteryCategoryCode(parent);
        m.setLotteryOpenNumber(numbers);
        m.setLotteryPeriods("20250601045");
        m.setLotteryOpenTime("2025-06-01 19:50:00");
        // Putting each model at index 0 means getView(0) always renders the newest one.
        list.add(0, m);
        // Passing the previous row as the convert view makes every show after the first a reuse of
        // the same view.
        row = adapter.getView(0, row, new FrameLayout(RuntimeEnvironment.getApplication()));
        return row;
    }

    private String value() {
        TextView v = row.findViewById(R.id.valueText);
        return v.getVisibility() == View.VISIBLE ? v.getText().toString() : null;
    }

    private int balls() {
        LinearLayout images = row.findViewById(R.id.images);
        int n = 0;
        for (int i = 0; i < images.getChildCount(); i++) {
            n += images.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        return n;
    }

    @Test
    public void k3BigAboveNineAndOddEven() {
        show("k3", "3,3,3");
        // 3+3+3=9 is small and odd; 9 is not above nine.
        assertEquals("和值：9  小单", value());
        // The period "20250601045" is shown by its last four digits, "1045".
        assertEquals("第1045期", ((TextView) row.findViewById(R.id.preiod)).getText());
        show("k3", "2,3,5");
        // 2+3+5=10 is big and even.
        assertEquals("和值：10  大双", value());
        assertEquals(30, row.findViewById(R.id.images).getPaddingLeft());
    }

    @Test
    public void sscBigFrom23WithNiu() {
        show("ssc", "5,5,5,5,3");
        // 5+5+5+5+3=23 is big and odd; no three digits sum to a multiple of ten, so there is no
        // niu.
        assertEquals("大单 | 无牛", value());
        show("ssc", "3,7,0,4,8");
        // The sum is 22, small and even; 3+7+0=10 leaves 4+8=12, so the niu is two.
        assertEquals("小双 | 牛二", value());
    }

    @Test
    public void lhcZodiacLabelsAndRecycledRowsReset() {
        show("k3", "1,2,3");
        show("lhc", "01,12,49,24,05,33,10");
        LinearLayout labels = row.findViewById(R.id.labels);
        assertEquals(View.VISIBLE, labels.getVisibility());
        StringBuilder z = new StringBuilder();
        for (int i = 0; i < 7; i++) {
            z.append(((TextView) labels.getChildAt(i)).getText());
        }
        assertEquals("猪鼠猪鼠羊兔虎", z.toString());
        // A lhc row hides the value text and clears the padding and background left over from the
        // recycled k3 row.
        assertNull(value());
        assertEquals(0, row.findViewById(R.id.images).getPaddingLeft());
        assertNull(row.findViewById(R.id.images).getBackground());
        assertEquals(7, balls());
        show("pk10", "03,07,01,10,05,08,02,09,04,06");
        assertEquals(View.GONE, labels.getVisibility());
        // The pk10 row hides the zodiac labels and shows all ten balls.
        assertEquals(10, balls());
        show("k3", "1,2,3");
        // Going back to k3 hides the extra balls, leaving three.
        assertEquals(3, balls());
    }
}
