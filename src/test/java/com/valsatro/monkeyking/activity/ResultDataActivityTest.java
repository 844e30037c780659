/*
 * Opens the credit result screen in its auth mode with a XiaoBaiResult built from a score, a
 * status and a freed flag, then reads the titles it shows. An empty score with status 1 and freed
 * 1 still gives the apology title. Score 92 with the same flags gives the reduction title and the
 * score line.
 */
package com.valsatro.monkeyking.activity;

import android.content.Intent;
import android.widget.TextView;

import com.ixvevik.sineo.library.bean.XiaoBaiResult;
import com.valsatro.monkeyking.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** Credit check result: an empty score asks for a new authorisation whatever the status; a freed one shows the score. */
@RunWith(RobolectricTestRunner.class)
public class ResultDataActivityTest {

    private ResultDataActivity open(String score, int status, int freed) {
        XiaoBaiResult result = new XiaoBaiResult();
        result.setJd_score(score);
        result.setStatus(status);
        result.setIs_freed(freed);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ResultDataActivity.class);
        // The keys and the auth type come from the Kotlin companion, so the test uses the same
        // values the screen reads.
        intent.putExtra(ResultDataActivity.Companion.getActivityTypeKey(), ResultDataActivity.Companion.getAuthActivityType());
        intent.putExtra(ResultDataActivity.Companion.getXiaoBaiResultKey(), result);
        return Robolectric.buildActivity(ResultDataActivity.class, intent).setup().get();
    }

    private static String text(ResultDataActivity page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void theScoreDecidesTheResult() {
        // The status and freed flag match the next case, so only the empty score sets this one
        // apart.
        ResultDataActivity empty = open("", 1, 1);
        assertEquals("抱歉！", text(empty, R.id.title));
        assertEquals("绑定结果", text(empty, R.id.mainTitle));

        ResultDataActivity freed = open("92", 1, 1);
        assertEquals("恭喜！您符合减免要求", text(freed, R.id.title));
        assertEquals("您的小白信用为92", text(freed, R.id.tv_green));
    }
}
