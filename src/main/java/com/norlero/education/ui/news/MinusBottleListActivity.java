/*
 * Shows a swipeable pager of "minus bottles", one page per entry fetched from the server, and lets
 * a logged-in user comment, reply, like and report. `initView` wires the pager and starts
 * `getData(0)`. Each successful response appends one entry, records its bottle id in `readIds` and
 * stores the server's `page` in `pages`. Selecting the last page fetches the next entry, so the
 * list grows as the user swipes. `instantiateItem` builds either an image page or a bottle page
 * with its own comment adapter, registered in `commentAdapters`. The dialog callbacks then find
 * that adapter again through `viewPagerPage` and `getCommentAdapter`.
 */
package com.norlero.education.ui.news;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.norlero.education.R;
import com.norlero.education.adapter.MinusBottleListAdapter;
import com.norlero.education.base.BaseActivity;
import com.norlero.education.dialog.InputDialog;
import com.norlero.education.entity.Like1Entity;
import com.norlero.education.entity.MinusBottleInfoEntity;
import com.norlero.education.entity.MsgCountEntity;
import com.norlero.education.http.HttpRequestUtil;
import com.norlero.education.ui.message.ClassQuanMsgActivity;
import com.norlero.education.ui.sys.BrowserActivity;
import com.norlero.education.ui.user.LoginMsgActivity;
import com.norlero.education.utils.LoginManger;
import com.norlero.education.utils.ToastUtil;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.MultiTransformation;
import com.bumptech.glide.load.resource.bitmap.CenterInside;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.caltezo.http.bean.ResponseBean;
import com.caltezo.http.callbck.JsonCallback;
import com.caltezo.utils.PageSwitchUtil;
import com.caltezo.widget.TitleBarLayout;
import com.caltezo.widget.glideimageview.util.DisplayUtil;
import com.lzy.okgo.model.HttpParams;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

/**
 * 负轮瓶 列表
 */
public class MinusBottleListActivity extends BaseActivity {

    @BindView(R.id.minusbottlelist_bar)
    FrameLayout minusbottlelistBar;
    @BindView(R.id.minusbottlelist_pager)
    ViewPager minusbottlelistPager;
    @BindView(R.id.minusbottlelist_bj)
    FrameLayout minusbottlelistBj;
    @BindView(R.id.minusbottlelist_xx)
    FrameLayout minusbottlelistXx;
    @BindView(R.id.classquan_header_back)
    FrameLayout classquanHeaderBack;
    /**
     * Red dot on the message button; `getMsgState` shows or hides it, and opening the message list
     * hides it.
     */
    @BindView(R.id.minusbottlelist_xx_red)
    View minusbottlelistXxRed;
    /**
     * Single comment button shared by all bottle pages; `onPageSelected` hides it on image pages,
     * and `instantiateItem` replaces its click listener each time it builds a bottle page for
     * another user's bottle.
     */
    @BindView(R.id.item_minusbottlelist_comment)
    View item_minusbottlelist_comment;
    /**
     * Entries backing the pager, in display order; `pagerAdapter.getCount` returns its size and
     * pager positions index into it directly.
     */
    private List<MinusBottleInfoEntity> mDataLists = new ArrayList<>();

    /**
     * The `page` value from the latest successful response, passed to the next `getData` call.
     */
    private int pages;

    /**
     * The one input dialog in use; each comment tap replaces it, and `onSoftKeyboardClosed`
     * dismisses it.
     */
    private InputDialog inputDialog;
    /**
     * Index of the page currently selected. The dialog callbacks read it when the user submits, so
     * they act on the shown bottle rather than the one captured when the listener was built.
     */
    private int viewPagerPage = 0;

    /**
     * Ids of bottles already received, sent back with every request as a comma-separated `read_id`
     * value; id 0 is never added.
     */
    private List<Integer> readIds = new ArrayList<>();

    private boolean bos;

    /**
     * Comment adapters keyed by bottle id; rebuilding a page puts a new adapter under the same
     * key, replacing the old one.
     */
    private Map<Integer, MinusBottleListAdapter> commentAdapters = new HashMap<>();

    @Override
    protected int provideContentViewId() {
        return R.layout.activity_minus_bottle_list;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        TitleBarLayout baseTitleBar = getBaseTitleBar();
        baseTitleBar.setTitleTxt("");
        baseTitleBar.setVisibility(View.GONE);
        minusbottlelistPager.setAdapter(pagerAdapter);
        minusbottlelistPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                Log.d("bottle", "onPageSelected position: " + position);

                // Stored first so dialog callbacks opened on this page use this index.
                viewPagerPage = position;
                // Landing on the last entry asks for one more, so there is normally a page to
                // swipe to next; with 3 entries, selecting position 2 calls `getData(pages)`.
                if (position == mDataLists.size() - 1) {
                    getData(pages);
                }

                MinusBottleInfoEntity.InfoBean info = mDataLists.get(position).getInfo();
                // Same test `instantiateItem` uses to choose the image layout: a non-zero board id
                // with a non-null board image marks a page that cannot be commented on.
                if (info.getBoard_id() != 0 && info.getBoard_img() != null) {
                    item_minusbottlelist_comment.setVisibility(View.GONE);
                } else {
                    item_minusbottlelist_comment.setVisibility(View.VISIBLE);

                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Resets state before the first request so `read_id` starts empty and no old adapters are
        // looked up.
        readIds.clear();
        commentAdapters.clear();
        getData(0);
        // The unread-message count is requested only for a logged-in user.
        boolean checkOnLine = LoginManger.checkOnLine();
        if (checkOnLine)
            getMsgState();
    }

    /**
     * Finds the comment adapter by scanning every registered adapter and comparing its own
     * `bottle_id` field. Returns the first match, or null when no page for that bottle has been
     * built.
     */
    public MinusBottleListAdapter getCommentAdapter(int bottle_id) {
        MinusBottleListAdapter result = null;
        Set<Integer> integers = commentAdapters.keySet();
        Iterator<Integer> iterator = integers.iterator();
        while (iterator.hasNext()) {
            Integer next = iterator.next();
            MinusBottleListAdapter adapter = commentAdapters.get(next);
            if (adapter.bottle_id == bottle_id) {
                result = adapter;
                break;
            }
        }
        return result;

    }

    /**
     * Builds pages from `mDataLists`. Its `notifyDataSetChanged` override makes the pager rebuild
     * existing pages and not just append new ones.
     */
    private PagerAdapter pagerAdapter = new PagerAdapter() {

        // How many more `getItemPosition` calls should still report `POSITION_NONE` after the
        // latest data change.
        private int mChildCount = 0;


        //返回多少个页面，设置起来很简单，在下面的返回我们需要的数值就行了
        @Override
        public int getCount() {
            return mDataLists.size();
        }

        @Override
        public void destroyItem(View container, int position, Object object) {
            View view = (View) object;
            minusbottlelistPager.removeView(view);
        }

        @Override
        public void notifyDataSetChanged() {
            // Arms the counter with the current count before the pager asks for positions. With 4
            // entries, the next 4 `getItemPosition` calls return `POSITION_NONE`.
            mChildCount = getCount();
            super.notifyDataSetChanged();
        }

        @Override
        public int getItemPosition(Object object) {
            // `POSITION_NONE` makes the pager destroy the page and call `instantiateItem` again
            // for it. Counting down limits this to one pass per data change; after that the
            // default answer is used.
            if (mChildCount > 0) {
                mChildCount--;
                return POSITION_NONE;
            }
            return super.getItemPosition(object);
        }


        @Override
        public Object instantiateItem(View container, int position) {
            // Each new page reads its entry at build time; a rebuilt page reflects any changes
            // made to that entry.
            MinusBottleInfoEntity infoBean = mDataLists.get(position);
            MinusBottleInfoEntity.InfoBean info = infoBean.getInfo();
            View inflate;
            // Image page: the picture is fitted inside the view with 5dp rounded corners, and
            // tapping it opens the entry's board URL in the in-app browser.
            if (info.getBoard_id() != 0 && info.getBoard_img() != null) {
                inflate = LayoutInflater.from(mContext).inflate(R.layout.item_minusbottleboard, null);//获得每个页面
                ImageView board = inflate.findViewById(R.id.minusbottle_board);
                RequestOptions options = new RequestOptions();
                MultiTransformation transforms = new MultiTransformation(new CenterInside(), new RoundedCornersTransformation(DisplayUtil.dip2px(MinusBottleListActivity.this, 5), 0));
                options.transform(transforms);
                Glide.with(MinusBottleListActivity.this)
                        .load(info.getBoard_img())
                        .apply(options)
                        .into(board);
                board.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BrowserActivity.startBrowserActivity(MinusBottleListActivity.this, "广告", info.getBoard_url());
                    }
                });
            } else {
                // Bottle page: shows the text, a report button and the comment list, and may take
                // over the shared comment button.
                inflate = LayoutInflater.from(mContext).inflate(R.layout.item_minusbottlelist, null);//获得每个页面
                TextView item_minusbottlelist_content = inflate.findViewById(R.id.item_minusbottlelist_content);

                // Captured per page; the report button, adapter key and ownership checks all use
                // these values, not the currently selected page.
                int bottle_id = info.getBottle_id();
                int uid = info.getUid();
                String content = info.getContent();


                item_minusbottlelist_content.setText(content);
                inflate.findViewById(R.id.item_minusbottlelist_jb).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens the report screen with type "1" and the bottle id passed as a
                        // string.
                        Intent intent = new Intent(mContext, ReportActivity.class);
                        intent.putExtra("type", "1");
                        intent.putExtra("bottle_id", bottle_id + "");
                        startNewAcitvity(intent);
                    }
                });
                RecyclerView recyclerView = inflate.findViewById(R.id.recyclerView);
                // The comment list never scrolls vertically itself.
                recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                MinusBottleListAdapter commentAdapter = new MinusBottleListAdapter(R.layout.item_minusbottlelist_item, info.getComments(), MinusBottleListActivity.this, bottle_id);
                // Registered under this bottle's id so dialog callbacks can find the adapter later
                // through `getCommentAdapter`.
                commentAdapters.put(bottle_id, commentAdapter);
                // Read once while the page is built; the reply and comment-button checks compare
                // against this value.
                int userId = LoginManger.getUserId();
                commentAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                    @Override
                    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                        switch (view.getId()) {
                            case R.id.item_minusbottlelist_item_dz:
                                List<MinusBottleInfoEntity.InfoBean.CommentsBean> data = adapter.getData();
                                MinusBottleInfoEntity.InfoBean.CommentsBean commentsBean = data.get(position);
                                int like_id = commentsBean.getLike_id();
                                // Chooses like or unlike from the tapped comment's state. When
                                // `like_if` is 0, a non-zero `like_id` means an existing like to
                                // delete; otherwise a new like is added. `like_if` 2, which
                                // `unLike` sets, adds a like. Any other value, including the 1 set
                                // by `like`, deletes the like with `like_id`.
                                if (commentsBean.getLike_if() == 0) {
                                    if (like_id == 0) {
                                        like("" + commentsBean.getComment_id(), position, commentAdapter);
                                    } else {
                                        unLike("" + commentsBean.getLike_id(), position, commentAdapter);
                                    }
                                } else {
                                    if (commentsBean.getLike_if() == 2) {
                                        like("" + commentsBean.getComment_id(), position, commentAdapter);
                                    } else {
                                        unLike("" + commentsBean.getLike_id(), position, commentAdapter);
                                    }
                                }
                                break;
                            case R.id.item_minusbottlelist_item_content:
                                List<MinusBottleInfoEntity.InfoBean.CommentsBean> data1 = adapter.getData();
                                MinusBottleInfoEntity.InfoBean.CommentsBean commentsBean1 = data1.get(position);
                                int uid1 = commentsBean1.getUid();
                                // A reply is offered only when the bottle belongs to the current
                                // user and the tapped comment was written by someone else.
                                // Otherwise the tap does nothing.
                                if (userId != uid1 && uid == userId) {
                                    boolean checkOnLine = LoginManger.checkOnLine();
                                    if (!checkOnLine) {
                                        startNewAcitvity(LoginMsgActivity.class);
                                        return;
                                    }
                                    inputDialog = new InputDialog(MinusBottleListActivity.this);
                                    inputDialog.setOnclickListener(new InputDialog.InputListener() {
                                        @Override
                                        public void onClick(String content) {
                                            //评论回复
                                            int currentBottleId = mDataLists.get(viewPagerPage).getInfo().getBottle_id();
                                            comment(content, commentsBean1.getComment_id() + "", currentBottleId + "", position, getCommentAdapter(currentBottleId));

                                        }
                                    });
                                    inputDialog.show();
                                }
                                break;
                        }
                    }
                });
                recyclerView.setAdapter(commentAdapter);
                // The comment button gets a listener only from pages whose bottle belongs to
                // someone else.
                if (uid != userId) {
                    item_minusbottlelist_comment.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            boolean checkOnLine = LoginManger.checkOnLine();
                            if (!checkOnLine) {
                                startNewAcitvity(LoginMsgActivity.class);
                                return;
                            }
                            // The pager sets this listener from whichever page it built last, so the
                            // shown bottle decides: its owner does not comment on it
                            if (mDataLists.get(viewPagerPage).getInfo().getUid() == LoginManger.getUserId()) {
                                return;
                            }
                            inputDialog = new InputDialog(MinusBottleListActivity.this);
                            inputDialog.setOnclickListener(new InputDialog.InputListener() {
                                @Override
                                public void onClick(String content) {
                                    //评论对瓶子
                                    int bottle_id1 = mDataLists.get(viewPagerPage).getInfo().getBottle_id();
                                    // The two branches differ only in the `page` value passed. The
                                    // overload sends neither `pos` nor `page` in its request.
                                    if (mDataLists.size() != 1 && position != 0) {
                                        MinusBottleInfoEntity infoBean1 = mDataLists.get(position);
                                        int page1 = infoBean1.getPage();
                                        comment(content, bottle_id1 + "", position, page1, getCommentAdapter(bottle_id1));

                                    } else {
                                        comment(content, bottle_id1 + "", position, 0, getCommentAdapter(bottle_id1));
                                    }
                                }
                            });
                            inputDialog.show();
                        }
                    });
                }
            }
            // Views are added to the pager here and removed in `destroyItem`. The returned view is
            // the key that `isViewFromObject` compares by identity.
            minusbottlelistPager.addView(inflate);  //动态加入一个View
            //返回一个代表当前页面的对象，此处用每个页面中的View即可
            return inflate;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) { //返回的Object就是其对应的页面
            return view == object;
        }
    };


    @OnClick({R.id.classquan_header_back, R.id.minusbottlelist_bj, R.id.minusbottlelist_xx})
    public void onViewClicked(View view) {
        // Read once per click; both the send and message actions fall back to the login screen
        // when it is false.
        boolean checkOnLine = LoginManger.checkOnLine();
        switch (view.getId()) {
            case R.id.classquan_header_back:
                actionBackClickEvent();
                break;
            case R.id.minusbottlelist_bj:
                if (checkOnLine)
                    PageSwitchUtil.start(mContext, MinusBottleListSendActivity.class);
                else
                    startNewAcitvity(LoginMsgActivity.class);
                break;
            case R.id.minusbottlelist_xx:
                // The red dot is hidden right away, before the message list is opened.
                if (checkOnLine) {
                    minusbottlelistXxRed.setVisibility(View.GONE);
                    Intent intent = new Intent(mContext, ClassQuanMsgActivity.class);
                    intent.putExtra("type", "minu_bottle_comment");
                    startActivity(intent);
                } else
                    startNewAcitvity(LoginMsgActivity.class);
                break;
        }
    }


    //加载瓶子数据
    private void getData(int page) {
        // Sends the requested page plus every id in `readIds` joined by commas; with ids 12, 7 and
        // 30 the value is "12,7,30". With no ids it is an empty string.
        HttpParams httpParams = new HttpParams();

        httpParams.put("page", page);
        String readIdStr = "";
        for (int i = 0; i < readIds.size(); i++) {
            readIdStr += String.valueOf(readIds.get(i));
            if (i != readIds.size() - 1)
                readIdStr += ",";
        }
        httpParams.put("read_id", readIdStr);
        HttpRequestUtil.get(mContext, "https://app.example/api/minus_bottle/info", mContext.hashCode(), httpParams,
                new JsonCallback<ResponseBean<MinusBottleInfoEntity>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<MinusBottleInfoEntity>> response) {
                        ResponseBean<MinusBottleInfoEntity> body = response.body();
                        if (body != null) {
                            if (body.status == 1) {
                                MinusBottleInfoEntity data = body.data;
                                // The returned `page` replaces `pages` even if the entry is later
                                // dropped as a duplicate.
                                int pages = data.getPage();
                                MinusBottleListActivity.this.pages = pages;
                                int bottle_id = data.getInfo().getBottle_id();
                                // An entry whose bottle id was already received is skipped.
                                // Entries with id 0 are appended every time, but their id is never
                                // recorded.
                                if (!readIds.contains(bottle_id)) {
                                    if (bottle_id != 0)
                                        readIds.add(bottle_id);
                                    mDataLists.add(data);
                                }

                                // When the server returns page 0 and both lists have more than one
                                // entry, each list is replaced by a one-element sublist of its
                                // second-to-last item. With 5 entries, only the one at index 3 is
                                // kept.
                                if (pages == 0 && readIds.size() > 1 && mDataLists.size() > 1) {
                                    readIds = readIds.subList(readIds.size() - 2, readIds.size() - 1);
                                    mDataLists = mDataLists.subList(mDataLists.size() - 2, mDataLists.size() - 1);
                                }
                                // Triggers the rebuild of every existing page through the counter
                                // in `pagerAdapter`.
                                pagerAdapter.notifyDataSetChanged();

                                // With one entry or none, another request follows at once. This
                                // repeats after each response until a second entry is held or a
                                // request fails.
                                if (mDataLists.size() <= 1) {
                                    bos = true;

                                    getData(pages);
                                }
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<MinusBottleInfoEntity>> response) {
                        super.onError(response);
                        if (response.body() != null) {
                            ToastUtil.show(response.body().msg);
                        }
                    }
                });
    }


    /**
     * Posts a reply to an existing comment. `reply_to_comment_id` is the parent comment and
     * `commentable_id` is the bottle. On success the returned child is appended to the children of
     * the comment at `pos` in the given adapter, and that row is refreshed. The adapter argument
     * comes from `getCommentAdapter`, so it may be null.
     */
    private void comment(String content, String reply_to_comment_id, String commentable_id, int pos, MinusBottleListAdapter commentAdapter) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("content", content);
        httpParams.put("reply_to_comment_id", reply_to_comment_id);
        httpParams.put("commentable_type", "minusBottle");
        httpParams.put("commentable_id", commentable_id);
        HttpRequestUtil.post(mContext, "https://app.example/api/comment/add", mContext.hashCode(), httpParams,
                new JsonCallback<ResponseBean<MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean>> response) {
                        ResponseBean<MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean> body = response.body();
                        if (body != null) {

                            // The server message is shown whatever the status; the list changes
                            // only when status is 1.
                            ToastUtil.show(response.body().msg);
                            if (body.status == 1) {
                                MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean data = body.data;
                                List<MinusBottleInfoEntity.InfoBean.CommentsBean> data1 = commentAdapter.getData();
                                MinusBottleInfoEntity.InfoBean.CommentsBean listBean = data1.get(pos);
                                List<MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean> children = listBean.getChildren();
                                children.add(data);
                                listBean.setChildren(children);
                                commentAdapter.setData(pos, listBean);

                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean>> response) {
                        super.onError(response);
                        if (response.body() != null) {
                            ToastUtil.show(response.body().msg);
                        }
                    }
                });
    }

    /**
     * Posts a top-level comment on a bottle, marked by `reply_to_comment_id` "0". On success it
     * builds a new comment from the returned id, user and reply target, plus the text typed
     * locally. Its counters and flags are zero and it has an empty child list. It is appended to
     * the end of the adapter.
     */
    private void comment(String content, String commentable_id, int pos, int page, MinusBottleListAdapter commentAdapter) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("content", content);
        httpParams.put("reply_to_comment_id", "0");
        httpParams.put("commentable_type", "minusBottle");
        httpParams.put("commentable_id", commentable_id);
        HttpRequestUtil.post(mContext, "https://app.example/api/comment/add", mContext.hashCode(), httpParams,
                new JsonCallback<ResponseBean<MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean>> response) {
                        ResponseBean<MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean> body = response.body();
                        if (body != null) {
                            //评论
                            ToastUtil.show(response.body().msg);
                            if (body.status == 1) {
                                MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean data = body.data;

                                List<MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean> children = new ArrayList<>();
                                MinusBottleInfoEntity.InfoBean.CommentsBean commentsBean = new MinusBottleInfoEntity.InfoBean.CommentsBean(data.getComment_id(), 0, data.getUid(), content, data.getReply_to_user_id(), 0, 0, 0, 0, null, children);
                                commentAdapter.addData(commentsBean);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<MinusBottleInfoEntity.InfoBean.CommentsBean.ChildrenBean>> response) {
                        super.onError(response);
                        if (response.body() != null) {
                            ToastUtil.show(response.body().msg);
                        }
                    }
                });
    }


    /**
     * Adds a like to a comment. On success the comment at `pos` gets `like_if` 1, the returned
     * `like_id` and a count one higher, for example 4 likes become 5, and its row is redrawn.
     */
    private void like(String id, int pos, MinusBottleListAdapter commentAdapter) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("likeable_id", id);
        httpParams.put("likeable_type", "comment");
        HttpRequestUtil.post(mContext, "https://app.example/api/like/add", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<Like1Entity>>() {
            @Override
            public void onSuccess(Response<ResponseBean<Like1Entity>> response) {
                ResponseBean<Like1Entity> body = response.body();
                if (body != null) {
                    ToastUtil.show(response.body().msg);
                    if (body.status == 1) {
                        Like1Entity data = body.data;
                        int like_id = data.getLike_id();
                        List<MinusBottleInfoEntity.InfoBean.CommentsBean> data1 = commentAdapter.getData();
                        MinusBottleInfoEntity.InfoBean.CommentsBean commentsBean = data1.get(pos);
                        int like_count = commentsBean.getLike_count();
                        commentsBean.setLike_if(1);
                        commentsBean.setLike_id(like_id);
                        commentsBean.setLike_count(++like_count);
                        commentAdapter.setData(pos, commentsBean);
                    }
                }
            }

            @Override
            public void onError(Response<ResponseBean<Like1Entity>> response) {
                super.onError(response);
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
            }
        });
    }

    /**
     * Deletes the like with the given id. On success the comment at `pos` gets `like_if` 2 and a
     * count one lower, for example 5 becomes 4. Its `like_id` is left unchanged.
     */
    private void unLike(String id, int pos, MinusBottleListAdapter commentAdapter) {
        HttpParams httpParams = new HttpParams();
        httpParams.put("like_id", id);
        HttpRequestUtil.post(mContext, "https://app.example/api/like/delete", mContext.hashCode(), httpParams, new JsonCallback<ResponseBean<Void>>() {
            @Override
            public void onSuccess(Response<ResponseBean<Void>> response) {
                ResponseBean<Void> body = response.body();
                if (body != null) {
                    ToastUtil.show(response.body().msg);
                    if (body.status == 1) {
                        List<MinusBottleInfoEntity.InfoBean.CommentsBean> data1 = commentAdapter.getData();
                        MinusBottleInfoEntity.InfoBean.CommentsBean commentsBean = data1.get(pos);

                        int like_count = commentsBean.getLike_count();
                        commentsBean.setLike_if(2);
                        commentsBean.setLike_count(--like_count);

                        commentAdapter.setData(pos, commentsBean);
                    }
                }
            }

            @Override
            public void onError(Response<ResponseBean<Void>> response) {
                super.onError(response);
                if (response.body() != null) {
                    ToastUtil.show(response.body().msg);
                }
            }
        });
    }

    /**
     * Closing the keyboard also closes any open comment dialog, so the dialog never stays up
     * without the keyboard.
     */
    @Override
    public void onSoftKeyboardClosed() {
        if (inputDialog != null) {
            inputDialog.dismiss();
        }
    }

    /**
     * Asks for the count of unread bottle-comment messages and shows the red dot only when it is
     * above zero. The result is read without checking `status`.
     */
    private void getMsgState() {
        HttpParams httpParams = new HttpParams();
        httpParams.put("message_type", "minu_bottle_comment");
        HttpRequestUtil.get(mContext, "https://app.example/api/message/comment_count", mContext.hashCode(), httpParams,
                new JsonCallback<ResponseBean<MsgCountEntity>>() {
                    @Override
                    public void onSuccess(Response<ResponseBean<MsgCountEntity>> response) {
                        ResponseBean<MsgCountEntity> body = response.body();
                        if (body != null) {
                            MsgCountEntity data = body.data;
                            int count = data.getCount();
                            if (count > 0) {
                                minusbottlelistXxRed.setVisibility(View.VISIBLE);
                            } else {
                                minusbottlelistXxRed.setVisibility(View.GONE);
                            }
                        }
                    }

                    @Override
                    public void onError(Response<ResponseBean<MsgCountEntity>> response) {
                        super.onError(response);
                        closeLoadingDialog();
                        if (response.body() != null) {
                            ToastUtil.show(response.body().msg);
                        }

                    }
                });
    }

}
