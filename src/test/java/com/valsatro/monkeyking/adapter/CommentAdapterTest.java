/*
 * Binds two comments through the list-adapter `getView`: one with a reply and one without. The
 * second view is built by reusing the first as its convert view. Because of that reuse, the reply
 * area made visible for the first comment must be hidden again when the second is bound.
 */
package com.valsatro.monkeyking.adapter;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.valsatro.monkeyking.R;
import com.valsatro.monkeyking.bean.CommentItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;

/** Comments on a car: each comment with its rating, and the service's reply under it when there is one. */
@RunWith(RobolectricTestRunner.class)
public class CommentAdapterTest {

    @Test
    public void commentsShowTheirRatingAndTheReplyWhenThereIsOne() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommentAdapter adapter = new CommentAdapter(activity);
        List<CommentItem> comments = new ArrayList<>();
        comments.add(comment("138****0000", 4f, "车很干净", "感谢好评"));
        // A null reply is the case in which the reply area must be hidden.
        comments.add(comment("139****1111", 2f, "取车慢", null));
        adapter.addItems(comments);
        ListView list = new ListView(activity);

        View first = adapter.getView(0, null, list);
        assertEquals("138****0000", ((TextView) first.findViewById(R.id.tv_commenter)).getText().toString());
        assertEquals(4f, ((RatingBar) first.findViewById(R.id.rb_comment)).getRating(), 0f);
        // The reply text is prefixed with "悟空小秘书回复：".
        assertEquals("悟空小秘书回复：感谢好评", ((TextView) first.findViewById(R.id.tv_reply)).getText().toString());
        // Passing the first view back in checks that rebinding a recycled view resets both the
        // content and the reply area's visibility.
        View second = adapter.getView(1, first, list);
        assertEquals("取车慢", ((TextView) second.findViewById(R.id.tv_content)).getText().toString());
        assertEquals(View.GONE, second.findViewById(R.id.reply_relative).getVisibility());
    }

    private static CommentItem comment(String name, float rate, String text, String reply) {
        CommentItem item = new CommentItem();
        item.setName(name);
        item.setRate0(rate);
        item.setComment(text);
        item.setReply(reply);
        // Every comment gets the same time, and no assertion reads it.
        item.setTime("2024-05-01");
        return item;
    }
}
