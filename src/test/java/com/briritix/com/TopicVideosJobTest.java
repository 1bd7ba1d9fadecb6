/*
 * Drives a chapter's topic videos screen through the home activity and checks three things: what
 * the list rows show, which player each tap loads, and what watched time and bookmarks reach the
 * server state. Helpers find a laid-out list row, the YouTube player among the screen's child
 * fragments, a row icon's drawable resource, and a user's stored progress. Most tests set up a
 * user, load chapters, tap one, then click a row or tab. Each waits for pending requests before
 * asserting, so server-side effects are visible. Progress is kept as text seconds keyed by video
 * id.
 */
package com.briritix.com;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.briritix.com.Activity.HomeActivity;
import com.briritix.com.Adapter.BookmarkVideoAdapter;
import com.briritix.com.Adapter.RecycleBookmarkVideoAdapter;
import com.briritix.com.Adapter.RecycleTopicVideoAdapter;
import com.briritix.com.Adapter.TopicVideosAdapter;
import com.briritix.com.Fragment.TopicVideosFragment;
import com.briritix.com.Model.ChapterVideoModel;
import com.ct7ct7ct7.androidvimeoplayer.view.VimeoPlayerView;
import com.google.android.youtube.player.YouTubePlayer;
import com.google.android.youtube.player.YouTubePlayerSupportFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/** J7: a chapter's topic videos: list, play, progress, bookmark. */
public class TopicVideosJobTest extends ChapterJobTestBase {

    /**
     * Lays the list out before reading a child, because an unmeasured RecyclerView has no child
     * views to return; i is a child index, which matches the adapter position while the list sits
     * at its top.
     */
    private static View row(TopicVideosFragment topic, int i) {
        RecyclerView list = topic.getView().findViewById(R.id.recycle_topics_videos);
        layout(list);
        return list.getChildAt(i);
    }

    /**
     * Scans the screen's child fragments for the YouTube fragment and returns its player; returns
     * null when no child fragment is a YouTubePlayerSupportFragment.
     */
    private static YouTubePlayer youTube(Fragment topic) {
        for (Fragment f : topic.getChildFragmentManager().getFragments()) {
            if (f instanceof YouTubePlayerSupportFragment) return ((YouTubePlayerSupportFragment) f).getPlayer();
        }
        return null;
    }

    /**
     * Reads, through Robolectric's shadow, the resource id the image's current drawable was
     * created from, so tests can compare against R.drawable ids instead of drawable instances.
     */
    private static int icon(View row, int id) {
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * Returns null when nothing has been stored for the user, since optJSONObject gives null on a
     * missing key.
     */
    private static JSONObject progress(String userId) throws Exception {
        return server.state().getJSONObject("progress").optJSONObject(userId);
    }

    @Test
    public void aChapterOpenedFromItsNotesLabelLearnsFromItsFirstVideo() throws Exception {
        paidUser("9100000009");
        chapters("1", "Physics");
        // Tapping the notes label of the second chapter opens the screen on its notes side; the
        // learn view click then loads that chapter's first video into the Vimeo player.
        TopicVideosFragment topic = tapChapter(1, R.id.text_notes);
        topic.getView().findViewById(R.id.linear_learn_view).performClick();
        awaitRequests();
        assertEquals(100000104, ((VimeoPlayerView) topic.getView().findViewById(R.id.vimeo_player)).getVideoId());
    }

    @Test
    public void onlyYouTubeAndVimeoVideosReportTheirProgress() throws Exception {
        String user = paidUser("9100000010");
        chapters("1", "Physics");
        TopicVideosFragment topic = tapChapter(1, R.id.linear_chapter);
        row(topic, 2).findViewById(R.id.linear_header).performClick();
        awaitRequests();
        // The YouTube player is moved to one minute before another row is picked, which is the
        // moment a position would be stored.
        youTube(topic).seekToMillis(60000);
        row(topic, 0).findViewById(R.id.linear_header).performClick();
        awaitRequests();
        // The guarded lookup passes both when the user has no progress object at all and when it
        // lacks the key 112.
        assertNull(progress(user) == null ? null : progress(user).opt("112"));
    }

    @Test
    public void chapterVideosPlayAndTheirWatchedTimeIsKeptForTheNextVisit() throws Exception {
        String user = paidUser("9100000001");
        chapters("1", "Physics");
        TopicVideosFragment topic = tapChapter(0, R.id.linear_chapter);
        assertEquals("Distance and Displacement", text(topic.getView(), R.id.text_chapter_name));
        // The opened chapter lists three videos, and the first one is already loaded in the
        // YouTube player.
        assertEquals(3, ((RecyclerView) topic.getView().findViewById(R.id.recycle_topics_videos)).getAdapter().getItemCount());
        assertEquals("Distance versus displacement", text(row(topic, 1), R.id.text_topic_video_name));
        assertEquals("Mo7ionVid01", youTube(topic).getVideoId());

        // Watched to 2:30, the user switches to the Vimeo video, watches 3:30 of it and leaves.
        youTube(topic).seekToMillis(150000);
        // Picking the second row stores the YouTube position first: 150000 ms is saved as "150"
        // under video 101, then the Vimeo video loads.
        row(topic, 1).findViewById(R.id.linear_header).performClick();
        awaitRequests();
        VimeoPlayerView vimeo = topic.getView().findViewById(R.id.vimeo_player);
        assertEquals(100000102, vimeo.getVideoId());
        assertEquals("150", progress(user).getString("101"));
        vimeo.seekTo(210);
        // Leaving with back stores the Vimeo position, 210 seconds, as "210" under video 102.
        home.onBackPressed();
        awaitRequests();
        assertEquals("210", progress(user).getString("102"));

        // Opened again: the progress shows, and each player is sent to where it was left.
        topic = tapChapter(0, R.id.linear_chapter);
        assertEquals(50, ((ProgressBar) row(topic, 0).findViewById(R.id.progress_bar_video)).getProgress());
        assertEquals(50, ((ProgressBar) row(topic, 1).findViewById(R.id.progress_bar_video)).getProgress());
        // The YouTube player resumes at 150000 ms, the stored 150 seconds turned back into
        // milliseconds.
        assertEquals(150000, youTube(topic).getCurrentTimeMillis());
        row(topic, 1).findViewById(R.id.linear_header).performClick();
        awaitRequests();
        // Lets posted main-thread work within five seconds run before the Vimeo position is read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(210f, ((VimeoPlayerView) topic.getView().findViewById(R.id.vimeo_player)).getCurrentTimeSeconds(), 0f);
    }

    /** A video watched from 23:45 to 00:05 on this device's clock reports 20 minutes when the notes tab is opened. */
    @Test
    public void aVideoWatchedAcrossMidnightReportsItsMinutes() throws Exception {
        paidUser("9100000013");
        chapters("1", "Physics");
        TopicVideosFragment topic = tapChapter(0, R.id.linear_chapter);
        // Puts the screen's start time 20 * 60 = 1200 seconds before the fixed clock reading of
        // 00:05, so the span being timed crosses midnight when the notes tab opens.
        ReflectionHelpers.setField(topic, "start_time_stamp", clockAtFivePastMidnight() - 20 * 60);
        topic.getView().findViewById(R.id.linear_notes_view).performClick();
        awaitRequests();
        assertEquals("1 20", lastAnalytic());
    }

    @Test
    public void theBookmarkIconAddsAndRemovesTheVideosBookmark() throws Exception {
        String user = paidUser("9100000002");
        chapters("1", "Physics");
        TopicVideosFragment topic = tapChapter(0, R.id.linear_chapter);

        // The first click fills the third row's icon and records one bookmark; the second click
        // restores the border icon and empties the list. The row is looked up again after each
        // wait, because rebinding may replace the view.
        row(topic, 2).findViewById(R.id.bookmark_imageView).performClick();
        awaitRequests();
        assertEquals(R.drawable.ic_bookmark_black_24dp, icon(row(topic, 2), R.id.bookmark_imageView));
        assertEquals(Collections.singletonList("0:103"), bookmarks(user));

        row(topic, 2).findViewById(R.id.bookmark_imageView).performClick();
        awaitRequests();
        assertEquals(R.drawable.ic_bookmark_border_black_24dp, icon(row(topic, 2), R.id.bookmark_imageView));
        assertEquals(Collections.emptyList(), bookmarks(user));
    }

    @Test
    public void aLockedVideoOpensTheSubscriptionDialogInsteadOfPlaying() throws Exception {
        // With a user who is only signed up, the second row shows a lock icon instead of a play
        // icon.
        signedUpUser("9100000003", "1", "1");
        chapters("1", "Physics");
        TopicVideosFragment topic = tapChapter(0, R.id.linear_chapter);
        assertEquals(R.drawable.ic_lock_black_24dp, icon(row(topic, 1), R.id.video_play_icon));

        row(topic, 1).findViewById(R.id.linear_header).performClick();
        awaitRequests();
        assertNotNull(shown(home, "Subscription Dialog"));
        // The Vimeo view still holds video id 0, the value it keeps until initialize is called, so
        // nothing was loaded.
        assertEquals(0, ((VimeoPlayerView) topic.getView().findViewById(R.id.vimeo_player)).getVideoId());
    }

    @Test
    public void aVideoOpenedFromABookmarkSendsNoProgressWhenLeft() throws Exception {
        String user = paidUser("9100000004");
        // As the bookmark list opens a bookmarked video.
        Intent intent = new Intent(context(), HomeActivity.class).putExtra("Fragment", "Videos").putExtra("Topic_Id", "11")
                .putExtra("Chapter_Id", "1").putExtra("Type", "Learn").putExtra("Video_Id", "101");
        // Builds its own activity instead of using the shared one, so the test can take it through
        // pause, stop and destroy.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class, intent).setup();
        awaitRequests();
        Fragment topic = shown(controller.get(), "Topics");
        assertEquals("Mo7ionVid01", youTube(topic).getVideoId());

        youTube(topic).seekToMillis(90000);
        // Tearing the activity down after seeking to 90 seconds must leave no progress object at
        // all for this user.
        controller.pause().stop().destroy();
        awaitRequests();
        assertNull(progress(user));
    }

    /** Position 0 has no thumbnail (and is the Notes row of TopicVideosAdapter); position 1 has thumbnail n. */
    private static ArrayList<ChapterVideoModel> videos(int n) {
        // The thumbnail URL swaps the API path for the images path with query n, so each adapter
        // fetches a distinct URL.
        return new ArrayList<>(Arrays.asList(new ChapterVideoModel("1", "", "", "Notes", "1", "", "1", "0", "0", "0", ""),
                new ChapterVideoModel("2", "", "", "Waves", "1", server.baseUrl().replace("api/", "images/video.png?" + n), "1", "0", "100", "0", "")));
    }

    @Test
    public void aVideoRowReusedBeforeItsThumbnailArrivesKeepsTheImageOfItsNewRow() throws Exception {
        signedUpUser("9100000029", "1", "1");
        HomeActivity home = subjectsHome();
        RecyclerView list = new RecyclerView(home);
        list.setLayoutManager(new LinearLayoutManager(home));
        List<View> rows = new ArrayList<>();
        // Each of the three RecyclerView adapters binds one holder first to position 1, which
        // starts its thumbnail fetch, then to position 0, which has no thumbnail.
        for (RecyclerView.Adapter adapter : new RecyclerView.Adapter[]{new RecycleTopicVideoAdapter(home, videos(1), "Waves", "#6eb4e6", null),
                new BookmarkVideoAdapter(home, videos(2), "Waves", "#6eb4e6", "#92d4f4", null), new RecycleBookmarkVideoAdapter(list, home, videos(3), null, "Videos")}) {
            RecyclerView.ViewHolder holder = adapter.createViewHolder(list, 0);
            adapter.bindViewHolder(holder, 1);
            adapter.bindViewHolder(holder, 0);
            rows.add(holder.itemView);
        }
        TopicVideosAdapter topicVideos = new TopicVideosAdapter(home, 0, videos(4), "#6eb4e6", "#92d4f4");
        // The list adapter reuses the view it made for position 1 as convertView for position 0,
        // the same reuse case.
        rows.add(topicVideos.getView(0, topicVideos.getView(1, null, list), list));
        // The thumbnails of position 1 come from the server meanwhile.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Every reused row must end up without a bitmap background, because its current position
        // has no thumbnail.
        for (View row : rows) {
            Drawable background = row.findViewById(R.id.relative_player).getBackground();
            assertNull(background instanceof BitmapDrawable ? ((BitmapDrawable) background).getBitmap() : null);
        }
    }

    /** Watched times that are not whole seconds (a fraction, nothing) do not stop either player. */
    @Test
    public void storedWatchedTimesThatAreNotWholeSecondsDoNotStopThePlayers() throws Exception {
        String user = paidUser("9100000011");
        // Seeds progress before the chapter opens: "12.5" for the YouTube video and empty strings
        // for the two Vimeo videos.
        server.state().getJSONObject("progress").put(user, new JSONObject().put("101", "12.5").put("102", "").put("104", ""));
        chapters("1", "Physics");
        TopicVideosFragment topic = tapChapter(0, R.id.linear_chapter);
        // The stored 12.5 seconds starts the YouTube player at 12000 ms, so the fraction is
        // dropped.
        assertEquals(12000, youTube(topic).getCurrentTimeMillis());
        row(topic, 1).findViewById(R.id.linear_header).performClick();
        awaitRequests();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // An empty stored time still lets the Vimeo video load.
        assertEquals(100000102, ((VimeoPlayerView) topic.getView().findViewById(R.id.vimeo_player)).getVideoId());

        home.onBackPressed();
        awaitRequests();
        topic = tapChapter(1, R.id.text_notes);
        topic.getView().findViewById(R.id.linear_learn_view).performClick();
        awaitRequests();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The notes path loads a video whose stored time is empty, and the Vimeo position stays at
        // 0.
        assertEquals(0f, ((VimeoPlayerView) topic.getView().findViewById(R.id.vimeo_player)).getCurrentTimeSeconds(), 0f);
    }

    /** Opened from a bookmark of a video that is not the last, its watched time is kept on that video when another is picked. */
    @Test
    public void aVideoOpenedFromABookmarkKeepsItsWatchedTimeWhenAnotherIsPicked() throws Exception {
        String user = paidUser("9100000012");
        HomeActivity home = launch(HomeActivity.class, new Intent(context(), HomeActivity.class).putExtra("Fragment", "Videos")
                .putExtra("Topic_Id", "11").putExtra("Chapter_Id", "1").putExtra("Type", "Learn").putExtra("Video_Id", "101"));
        TopicVideosFragment topic = (TopicVideosFragment) shown(home, "Topics");
        // The screen was opened on bookmarked video 101; the player is moved to 90000 ms before
        // another row is picked.
        youTube(topic).seekToMillis(90000);
        row(topic, 1).findViewById(R.id.linear_header).performClick();
        awaitRequests();
        // The 90000 ms position is saved as "90" under 101, the bookmarked video, and nothing is
        // written for 103.
        assertEquals("90", progress(user).getString("101"));
        assertFalse(progress(user).has("103"));
    }
}
