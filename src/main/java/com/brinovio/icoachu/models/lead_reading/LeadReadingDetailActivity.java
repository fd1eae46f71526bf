/*
 * Shows one reading as two pager pages: the article card and its follow-read list. A shared bottom
 * bar handles like, comment, collect and add note. Like, collect and add note need a login first,
 * and like and collect are handed to the card fragment. The activity also owns the single audio
 * player for the page: startVoice swaps or toggles it, and it is paused before another screen
 * opens and released in onDestroy. When an added note comes back with result code 12, the card
 * page is rebuilt with a new fragment instance.
 */
package com.brinovio.icoachu.models.lead_reading;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.androidkun.xtablayout.XTabLayout;
import com.brinovio.icoachu.R;
import com.brinovio.icoachu.audio.LocalMediaPlayer;
import com.brinovio.icoachu.entity.LeadCardEntity;
import com.brinovio.icoachu.media_player.activity.BaseMusicActivity;
import com.brinovio.icoachu.models.login.LoginActivity;
import com.brinovio.icoachu.tools.Tools;
import com.brinovio.icoachu.utils.CacheUtil;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * A reading (native version): the article card (LeadReadingDetailCardFragment) and its follow-reads
 * (LeadReadingDetailCommentFragment, flag 0) as two pages, with the like, comment, collect and
 * add-note bar whose views the fragments update. Extra: "lead_reading_id".
 */
public class LeadReadingDetailActivity extends BaseMusicActivity implements View.OnClickListener {
    /**
     * Assigned in initView, which runs before the fragments are created in initData.
     */
    public ImageView lead_praise_img;
    public ImageView lead_collect_img;
    public TextView praise_count;
    public TextView comment_count;
    public TextView tv_add_note;

    private XTabLayout tableLayout;
    private ViewPager viewPager;
    private CacheUtil cacheUtil;
    /**
     * Null when the intent has no extras; it is passed as is to both fragments and to the share
     * and add-note targets.
     */
    private String leadId;
    private LeadReadingDetailCardFragment cardFragment;
    private LeadReadingDetailCommentFragment commentFragment;
    /**
     * Slot 0 is the card page and slot 1 the follow-read page; PageAdapter reads from this list,
     * and onActivityResult replaces slot 0.
     */
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The one player for the page, or null. startVoice and destroyPlayer are the only methods that
     * replace it.
     */
    private LocalMediaPlayer myMediaPlayer;
    /**
     * URL of the voice the current player was built for; starts empty, so the first startVoice
     * call always builds a player.
     */
    private String voiceUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lead_reading_detail);
        cacheUtil = CacheUtil.getInstance(this);
        Bundle bundle = getIntent().getExtras();
        leadId = bundle == null ? null : bundle.getString("lead_reading_id");
        initView();
        initData();
        initListener();
    }

    @Override
    public void initView() {
        lead_praise_img = (ImageView) findViewById(R.id.lead_praise_img);
        lead_collect_img = (ImageView) findViewById(R.id.lead_collect_img);
        praise_count = (TextView) findViewById(R.id.praise_count);
        comment_count = (TextView) findViewById(R.id.comment_count);
        tv_add_note = (TextView) findViewById(R.id.tv_add_note);
        tableLayout = (XTabLayout) findViewById(R.id.tableLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tv_add_note.setText(getString(R.string.add_note));
        findViewById(R.id.img_setting).setVisibility(View.VISIBLE);
    }

    @Override
    public void initData() {
        cardFragment = LeadReadingDetailCardFragment.newInstance(leadId);
        commentFragment = LeadReadingDetailCommentFragment.newInstance(0, leadId);
        fragments.add(cardFragment);
        fragments.add(commentFragment);
        viewPager.setAdapter(new PageAdapter(getSupportFragmentManager()));
        // With only two pages, a limit of 2 keeps both fragments alive while paging, so the card
        // fragment used by the bar keeps its views.
        viewPager.setOffscreenPageLimit(2);
        // Tab labels come from PageAdapter.getPageTitle.
        tableLayout.setupWithViewPager(viewPager);
    }

    @Override
    public void initListener() {
        findViewById(R.id.ll_back).setOnClickListener(this);
        findViewById(R.id.ll_setting).setOnClickListener(this);
        findViewById(R.id.lead_praise).setOnClickListener(this);
        findViewById(R.id.lead_comment).setOnClickListener(this);
        findViewById(R.id.lead_collect).setOnClickListener(this);
        tv_add_note.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_setting:
                share();
                break;
            case R.id.lead_comment:
                // Jumps to the follow-read page; unlike the cases below, this needs no login.
                viewPager.setCurrentItem(1);
                break;
            case R.id.lead_praise:
            case R.id.lead_collect:
            case R.id.tv_add_note:
                if (!cacheUtil.isLogin()) {
                    // Pauses any playing voice before the login screen covers this one.
                    onNewActivityStart();
                    startActivity(new Intent(this, LoginActivity.class));
                    return;
                }
                if (v.getId() == R.id.lead_praise) {
                    cardFragment.agreeLead();
                } else if (v.getId() == R.id.lead_collect) {
                    cardFragment.collectLead();
                } else {
                    onNewActivityStart();
                    Intent intent = new Intent(this, LeadReadingAddnoteActivity.class);
                    intent.putExtra("readLeadingReq", leadId);
                    // Request code 12 is paired with result code 12 in onActivityResult.
                    startActivityForResult(intent, 12);
                }
                break;
        }
    }

    private void share() {
        LeadCardEntity entity = cardFragment.getCardEntity();
        // Nothing is shared until the card fragment has an entity, for example before its data has
        // loaded.
        if (entity == null) {
            return;
        }
        // The same link is used for the title, the content and the site fields of the share sheet.
        String url = Tools.getWebBaseUrl() + "shareV1.05/readContent.html?id=" + leadId;
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle(entity.getReadTitle());
        oks.setTitleUrl(url);
        oks.setText(entity.getReadContent());
        oks.setImageUrl(entity.getUserAvatar());
        oks.setUrl(url);
        oks.setSite(entity.getReadTitle());
        oks.setSiteUrl(url);
        oks.show(this);
    }

    /**
     * Plays or pauses one voice of the page (note or follow-read); another voice stops the one
     * playing. Returns the player in use.
     */
    public LocalMediaPlayer startVoice(RelativeLayout audioPlayBtn, ImageView voiceAnim, TextView voiceTime, ProgressBar progressBar,
                                       String voiceUrl, TextView tvPlayCount, int audioTime) {
        // A new or different URL stops and frees the old player and starts a fresh one. For
        // example, tapping voice A plays it, tapping A again pauses it, and tapping B then stops A
        // and plays B.
        if (myMediaPlayer == null || !TextUtils.equals(voiceUrl, this.voiceUrl)) {
            destroyPlayer();
            myMediaPlayer = new LocalMediaPlayer(audioPlayBtn, this, voiceAnim, voiceTime, progressBar, voiceUrl, tvPlayCount);
            myMediaPlayer.setAudioLength(audioTime);
            this.voiceUrl = voiceUrl;
            myMediaPlayer.play();
        } else if (myMediaPlayer.isPause() || myMediaPlayer.getPlayEnd()) {
            myMediaPlayer.play();
        } else {
            myMediaPlayer.pause();
        }
        // Returned so the caller can keep a reference to the player it drives.
        return myMediaPlayer;
    }

    /** Pauses the page's voice before another screen opens. */
    public void onNewActivityStart() {
        // Only a voice that is actually playing is paused; a finished or paused one is left as it
        // is.
        if (myMediaPlayer != null && !myMediaPlayer.getPlayEnd() && !myMediaPlayer.isPause()) {
            myMediaPlayer.pause();
        }
    }

    private void destroyPlayer() {
        if (myMediaPlayer != null) {
            // Stopped, then released, then cleared, so the next startVoice call builds a new
            // player.
            myMediaPlayer.stop();
            myMediaPlayer.onDestroy();
            myMediaPlayer = null;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both codes must be 12, so other results from the add-note screen change nothing.
        if (requestCode == 12 && resultCode == 12) {
            // a note was added: reload the card with its continue-read list
            cardFragment = LeadReadingDetailCardFragment.newInstance(leadId);
            fragments.set(0, cardFragment);
            // Setting a new adapter together with a new fragment instance, whose getItemId
            // differs, makes the pager show the new card instead of a cached page.
            viewPager.setAdapter(new PageAdapter(getSupportFragmentManager()));
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the player so playback does not continue after the screen is gone.
        destroyPlayer();
    }

    private class PageAdapter extends FragmentPagerAdapter {
        PageAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The fragment's hashCode serves as its id, so a replaced fragment gets a new id and
            // FragmentPagerAdapter does not reuse the old cached page.
            return fragments.get(position).hashCode();
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Any position other than 0 gets the follow-read title.
            return position == 0 ? getString(R.string.lead_reading) : getString(R.string.follow_read);
        }
    }
}
