/*
 * Shows a paged list of goods for one shop or for the self-run catalogue, with a category list
 * beside it, and tracks the chosen quantity of each good by standardId. initView reads the
 * arguments, registers for events and takes the load-more footer; initData builds the adapters and
 * requests page one. getData posts a request, and parseData merges the reply into list, then
 * copies quantities back from set onto the fresh items. The plus/minus callbacks and three
 * EventBus events update list and set together and redraw the badge. The cart icon, submit text
 * and item taps snapshot set into newBeanList and hand it to the next screen.
 */
package com.welbelio.linlilinwai.fragment;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.BusinessWySelfAdapter;
import com.welbelio.linlilinwai.adapter.SelfGoodCategoryAdapter;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.base.BaseFragment;
import com.welbelio.linlilinwai.bean.NewShopGoodSelectBean;
import com.welbelio.linlilinwai.bean.RefreshMarketListEventBus;
import com.welbelio.linlilinwai.bean.RefreshMarketListThroughShopCartEventBus;
import com.welbelio.linlilinwai.bean.RefreshResourceEventBus;
import com.welbelio.linlilinwai.ui.market.BuyShopCarActivity;
import com.welbelio.linlilinwai.ui.market.ConfirmOrderActivity;
import com.welbelio.linlilinwai.ui.market.PerGoodDetailActivity;
import com.welbelio.linlilinwai.util.DpPxUtils;
import com.welbelio.linlilinwai.util.GsonUtil;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.util.ToastUtils;
import com.welbelio.linlilinwai.view.FakeAddImageView;
import com.welbelio.linlilinwai.view.PointFTypeEvaluator;
import com.welbelio.linlilinwai.view.refresh.CommonRecyclerView;
import com.welbelio.linlilinwai.view.refresh.LoadMoreFooterView;
import com.welbelio.linlilinwai.view.refresh.OnLoadMoreListener;
import com.welbelio.linlilinwai.view.refresh.OnRefreshListener;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

import q.rorbin.badgeview.QBadgeView;

public class MarketBlockSelfFragment extends BaseFragment implements View.OnClickListener, ItemClicker, OnLoadMoreListener, OnRefreshListener {
    @Bind(R.id.rlParent)
    RelativeLayout rlParent;
    @Bind(R.id.ivSelectNumber)
    ImageView ivSelectNumber;
    @Bind(R.id.tv_submit)
    TextView submit;
    @Bind(R.id.llBottom)
    LinearLayout llBottom;
    @Bind(R.id.recyclerView)
    CommonRecyclerView recyclerView;
    @Bind(R.id.listView)
    ListView listView;

    /**
     * One-based page number sent as startIndex. onLoadMore raises it before requesting, onError
     * lowers it again after a failed later page, and parseData treats 1 as "replace the list".
     */
    private int page;


    /**
     * brokerage and sendMoney come from the arguments and are forwarded only when shopId is set.
     * With shopId -1, each intent takes these values from a selected good instead.
     */
    private double brokerage = 0.00;
    private String sendMoney = "0.00";
    /**
     * Created in initView and re-bound to ivSelectNumber on each setSelectNumber call.
     */
    private QBadgeView badgeView;

    private BusinessWySelfAdapter adapter;
    /**
     * Rows of the recycler. Each item's amount is a numeric string, reset to "0" on load and then
     * restored from set, so parseInt on it holds as long as only digits are stored.
     */
    private List<NewShopGoodSelectBean.ResponseBean.GoodListBean> list;

    private SelfGoodCategoryAdapter categoryAdapter;
    /**
     * Filled from a reply only while selectPosition is -1, so picking a category keeps the
     * category column unchanged across reloads.
     */
    List<NewShopGoodSelectBean.ResponseBean.GoodTypesBean> categorys;
    /**
     * Scratch list rebuilt from set before each screen launch and sent as a serializable extra.
     */
    ArrayList<NewShopGoodSelectBean.ResponseBean.GoodListBean> newBeanList;
    /**
     * Selected goods that outlive reloads. The +/- handlers and both refresh events remove any
     * entry with the same standardId before adding, so set keeps one entry per standardId.
     */
    Set<NewShopGoodSelectBean.ResponseBean.GoodListBean> set;
    ArrayList<NewShopGoodSelectBean.ResponseBean.GoodListBean> allDataList;

    /**
     * -1 means no fixed shop. getData then asks for self-run goods, and the outgoing intents read
     * shop, brokerage and delivery fee from the goods.
     */
    private int shopId = -1;
    /**
     * -1 selects the goodsParentTypeId request forms; any other value switches getData to the
     * queryFacilitateGood form with sonTypeId.
     */
    private int parentTypeId = -1;
    private Intent intent;
    /**
     * Id of the chosen category, not its row index. -1 means none is chosen, which also makes
     * parseData replace the category list.
     */
    private int selectPosition;
    /**
     * List index of the row whose plus or minus was tapped last.
     */
    private int clickPosition;

    private LoadMoreFooterView loadMoreFooterView;

    /**
     * 请求商品数据
     */
    private void getData(int index, int id, int selectPosition) {
        // The request form depends on two values. With parentTypeId -1 and id -1 it is
        // queryGoodsBySelf. With parentTypeId -1 and id 5 it is queryGoodsBySellerId with shopId
        // "5". Otherwise it is queryFacilitateGood with sonTypeId and parentTypeId. pageSize stays
        // at 10, which parseData uses to spot the last page.
        showWaitDialog();
        Map<String, Object> overallMap = new HashMap<>();
        overallMap.put("_requestUrl", "handleTrans.frm");
        overallMap.put("ServiceName", "GoodService");
        overallMap.put("startIndex", index);
        overallMap.put("pageSize", 10);
        if (parentTypeId == -1) {
            if (id == -1) {
                overallMap.put("TransName", "queryGoodsBySelf");
            } else {
                overallMap.put("TransName", "queryGoodsBySellerId");
                overallMap.put("shopId", id + "");
            }
            overallMap.put("goodsParentTypeId", selectPosition + "");
        } else {
            overallMap.put("shopId", id + "");
            overallMap.put("sonTypeId", selectPosition + "");
            overallMap.put("TransName", "queryFacilitateGood");
            overallMap.put("parentTypeId", parentTypeId + "");
        }

        // The whole map is serialized to one JSON string and sent as a single form field. Tagging
        // the call with the activity lets OkHttpUtils cancel it by that tag.
        OkHttpUtils
                .post()
                .url("http://api.example:80/handleTrans.frm")
                .tag(getActivity())
                .addParams("$$RequestData$$", GsonUtil.map2Json(overallMap))
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        // On failure the previous list stays, the dialog and spinner are cleared,
                        // and a failed later page steps page back and frees the footer. The null
                        // check covers a response arriving after the views were unbound.
                        Logger.e(e.getMessage());
                        dismissDialog();
                        if (recyclerView != null) {
                            recyclerView.setRefreshing(false);
                        }
                        if (page > 1) {
                            page--;
                            loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
                        }
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // A reply of any status goes to parseData, which also dismisses the wait
                        // dialog; onError is reached only for failures OkHttpUtils reports.
                        parseData(response);
                    }
                });
    }

    @Override
    protected void initData() {
        // Resets paging and the selection to "none" and builds fresh collections and adapters. The
        // refresh-11 event calls this again, so a second call also discards every selection held
        // in set.
        page = 1;
        selectPosition = -1;
        clickPosition = -1;
        list = new ArrayList<>();
        categorys = new ArrayList<>();
        newBeanList = new ArrayList<>();
        allDataList = new ArrayList<>();
        set = new HashSet<>();
        if (newBeanList.size() != 0) {
            //存放只有增加和删除时的变化的数据
            newBeanList.clear();
        }


        adapter = new BusinessWySelfAdapter(getActivity(), list, this);
        categoryAdapter = new SelfGoodCategoryAdapter(getActivity(), categorys);

        listView.setAdapter(categoryAdapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setIAdapter(adapter);


        // With no item animator, notifyItemChanged redraws a row in place instead of cross-fading
        // it on every plus or minus tap.
        recyclerView.setItemAnimator(null);

        // The first request goes out with selectPosition -1, so its reply also fills the category
        // column.
        getData(page, shopId, selectPosition);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Once a category id is stored, parseData stops replacing categorys. onRefresh
                // then reloads page one of that category, and the other category rows stay put.
                selectPosition = categorys.get(position).getId();
                categoryAdapter.changeSelected(position);
                onRefresh();
            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_block_self;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // The guard is needed because EventBus throws if the same subscriber is registered twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            //接收商品详情页面的刷新
            EventBus.getDefault().register(this);
        }
        // Without arguments, shopId and parentTypeId stay -1 and the money values keep their zero
        // defaults.
        Bundle bundle = getArguments();
        if (bundle != null) {
            shopId = bundle.getInt("shopId", -1);
            parentTypeId = bundle.getInt("parentTypeId", -1);
            brokerage = bundle.getDouble("brokerage", 0.00);
            sendMoney = bundle.getString("sendMoney", "0.00");
        }

        // The footer is kept in a field because onError, parseData, onLoadMore and onRefresh all
        // set its status.
        loadMoreFooterView = (LoadMoreFooterView) recyclerView.getLoadMoreFooterView();
        loadMoreFooterView.setVisibility(View.VISIBLE);

        recyclerView.setOnRefreshListener(this);
        recyclerView.setOnLoadMoreListener(this);

        // The bottom bar stays hidden until parseData receives at least one good.
        submit.setVisibility(View.GONE);
        ivSelectNumber.setVisibility(View.GONE);
        llBottom.setVisibility(View.GONE);


        badgeView = new QBadgeView(getActivity());
    }

    @Override
    protected void initArgumentData(Bundle arguments) {

    }

    /**
     * Dismisses the dialog and stops the spinner before checking the reply, so both clear even
     * when the server reports an error.
     */
    private void parseData(String response) {
        dismissDialog();
        Logger.e(response);
        if (recyclerView != null) {
            recyclerView.setRefreshing(false);
            recyclerView.setVisibility(View.VISIBLE);
        }

        try {
            JSONObject object = new JSONObject(response);
            JSONObject jsonObject = object.getJSONObject("Return");

            // Only Code 0 counts as success. A missing Code reads as -1, so the server's Text is
            // shown as a toast and the list is left as it was.
            int code = jsonObject.optInt("Code", -1);
            String text = jsonObject.optString("Text", "");

            if (code != 0) {
                ToastUtils.makeShortText(getActivity(), text);
            } else {
                // The reply is read twice: as a JSONObject for the status, then through Gson into
                // the bean for the data.
                NewShopGoodSelectBean shopGoodSelectBean = GsonUtil.json2Bean(response, NewShopGoodSelectBean.class);
                // The first page replaces the list; later pages are appended to it.
                if (page == 1) {
                    if (list.size() != 0) {
                        list.clear();
                    }
                }
                List<NewShopGoodSelectBean.ResponseBean.GoodListBean> goodList = shopGoodSelectBean.getResponse().getGoodList();

                // selectPosition -1 means no category is chosen, so the categories in this reply
                // replace the column; with a category picked they are ignored.
                if (selectPosition == -1) {
                    if (categorys.size() != 0) {
                        categorys.clear();
                    }
                    List<NewShopGoodSelectBean.ResponseBean.GoodTypesBean> goodTypes = shopGoodSelectBean.getResponse().getGoodTypes();
                    categorys.addAll(goodTypes);
                    categoryAdapter.notifyDataSetChanged();
                }


                //为每个商品添加一个amount字段
                for (NewShopGoodSelectBean.ResponseBean.GoodListBean bean : goodList) {
                    // Every new item starts at "0", and resetListNumber then restores the amounts
                    // of goods already in set.
                    bean.setAmount("0");
                }
                list.addAll(goodList);

                // A short page marks the end. For example, if page 3 returns 4 goods, load-more is
                // turned off and the footer shows THE_END. A final page of exactly 10 leaves
                // load-more on, and the next empty reply ends it.
                if (goodList.size() < 10) {
                    recyclerView.setLoadMoreEnabled(false);
                    loadMoreFooterView.setStatus(LoadMoreFooterView.THE_END);
                } else {
                    loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
                }
                adapter.notifyDataSetChanged();

                // Must run after addAll so that appended items also get their selected amounts
                // back.
                resetListNumber();
                // Shows the bar once the list has items; nothing here hides it again.
                if (list.size() > 0) {
                    llBottom.setVisibility(View.VISIBLE);
                    ivSelectNumber.setVisibility(View.VISIBLE);
                    submit.setVisibility(View.VISIBLE);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * For each row, walks the whole set and copies the amount of any entry with the same
     * standardId. For example, a row with standardId 7 and a set entry 7 at "3" shows 3. Rows
     * without a match keep "0", and nothing runs while set is empty.
     */
    private void resetListNumber() {
        if (set.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                //每个商品都重新获取一遍迭代器
                Iterator<NewShopGoodSelectBean.ResponseBean.GoodListBean> iterator = set.iterator();
                //得到每个商品的规索引
                int key = list.get(i).getStandardId();
                //接着拿到当前商品的信息
                NewShopGoodSelectBean.ResponseBean.GoodListBean bean = list.get(i);
                while (iterator.hasNext()) {
                    NewShopGoodSelectBean.ResponseBean.GoodListBean beans = iterator.next();
                    String amount = beans.getAmount();
                    if (key == beans.getStandardId()) {
                        bean.setAmount(amount);
                        list.set(i, bean);
                        adapter.notifyDataSetChanged();
                    }
                }
            }
        }
    }

    /**
     * Sums the amounts of all set entries, so "2", "0" and "3" give a badge of 5. Entries left at
     * "0" by the minus button stay in set but add nothing.
     */
    private void setSelectNumber() {
        int number = 0;
        for (NewShopGoodSelectBean.ResponseBean.GoodListBean listBean : set) {
            int amount = Integer.parseInt(listBean.getAmount());
            number = number + amount;
        }
        // Binding again on each call keeps the badge attached to the cart icon with its current
        // total.
        badgeView.bindTarget(ivSelectNumber)
                .setBadgeNumber(number)
                .setBadgeBackgroundColor(Color.RED)
                .setBadgeGravity(Gravity.END | Gravity.TOP)
                .setShowShadow(false)
                .setGravityOffset(-1.0f, true);
    }

    @Override
    @OnClick({R.id.ivSelectNumber, R.id.tv_submit})
    public void onClick(View v) {
        switch (v.getId()) {
            // Opens the cart screen whenever set has any entry, even if every amount is "0"; only
            // an empty set is refused.
            case R.id.ivSelectNumber:

                if (newBeanList.size() != 0) {
                    //存放只有增加和删除时的变化的数据
                    newBeanList.clear();
                }
                //接着向订单详情页传递那些被选取的数据
                for (NewShopGoodSelectBean.ResponseBean.GoodListBean beans : set) {
                    newBeanList.add(beans);
                }
                //如果购物车里为空就不允许跳入转化页面
                if (newBeanList.size() <= 0) {
                    ToastUtils.makeShortText(getActivity(), "请选择商品数量");
                } else {
                    intent = new Intent(getActivity(), BuyShopCarActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", newBeanList);
                    intent.putExtras(bundle);
                    // With no fixed shop, the shop id, brokerage and delivery fee come from
                    // newBeanList's first entry, which follows HashSet iteration order.
                    if (shopId == -1) {
                        intent.putExtra("shopId", newBeanList.get(0).getShop_id());
                        intent.putExtra("brokerage", newBeanList.get(0).getBrokerage());
                        intent.putExtra("sendMoney", newBeanList.get(0).getSend_money());
                    } else {
                        intent.putExtra("shopId", shopId);
                        intent.putExtra("brokerage", brokerage);
                        intent.putExtra("sendMoney", sendMoney);
                    }
                    startActivity(intent);
                }
                break;
            // Submit checks the summed quantity instead of set's size. A total of 0 disables the
            // button until the next plus or minus tap enables it again.
            case R.id.tv_submit:

                if (newBeanList.size() != 0) {
                    //存放只有增加和删除时的变化的数据
                    newBeanList.clear();
                }
                //记录下全部的被选择的商品的数量
                int amount1 = 0;
                //接着向订单详情页传递那些被选取的数据
                for (NewShopGoodSelectBean.ResponseBean.GoodListBean beans : set) {
                    newBeanList.add(beans);
                    int amont = Integer.parseInt(beans.getAmount());
                    amount1 = amount1 + amont;
                }
                //如果购物车里数量为0就不允许跳入转化页面
                if (amount1 == 0) {
                    submit.setEnabled(false);
                    ToastUtils.makeShortText(getActivity(), "请选择商品数量");
                } else {
                    intent = new Intent(getActivity(), ConfirmOrderActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("data", newBeanList);
                    intent.putExtras(bundle);
                    if (shopId == -1) {
                        intent.putExtra("shopId", newBeanList.get(0).getShop_id());
                        intent.putExtra("brokerage", newBeanList.get(0).getBrokerage());
                        intent.putExtra("sendMoney", newBeanList.get(0).getSend_money());
                    } else {
                        intent.putExtra("shopId", shopId);
                        intent.putExtra("brokerage", brokerage);
                        intent.putExtra("sendMoney", sendMoney);
                    }
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Opens the detail screen for the tapped row and sends it the row's good, its ids, its
     * position and a snapshot of set as shopCart. The shop values follow the same shopId -1 rule
     * as onClick.
     */
    @Override
    public void myClick(View view, int position) {
        if (newBeanList.size() != 0) {
            //存放只有增加和删除时的变化的数据
            newBeanList.clear();
        }
        for (NewShopGoodSelectBean.ResponseBean.GoodListBean beans : set) {
            newBeanList.add(beans);
        }
        Intent intent = new Intent(getActivity(), PerGoodDetailActivity.class);
        NewShopGoodSelectBean.ResponseBean.GoodListBean bean = list.get(position);
        intent.putExtra("data", bean);
        intent.putExtra("goodId", bean.getProduct_id());
        intent.putExtra("standardId", bean.getStandardId());
        intent.putExtra("parentTypeId", parentTypeId);
        if (shopId == -1) {
            intent.putExtra("shopId", bean.getShop_id());
        } else {
            intent.putExtra("shopId", shopId);
        }
        if (shopId == -1) {
            intent.putExtra("brokerage", bean.getBrokerage());
        } else {
            intent.putExtra("brokerage", brokerage);
        }
        if (shopId == -1) {
            intent.putExtra("sendMoney", bean.getSend_money());
        } else {
            intent.putExtra("sendMoney", sendMoney);
        }
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putSerializable("shopCart", newBeanList);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    @Override
    public void myViewPosition(int position, int viewId) {

    }

    /**
     * viewId 0 is the minus button and 1 is the plus button; any other id only records
     * clickPosition.
     */
    @Override
    public void myViewPosition(View view, int position, int viewId) {
        this.clickPosition = position;
        switch (viewId) {
            case 0:
                submit.setEnabled(true);
                //当商品数量为0时不允许继续减少

                if (StringUtil.isEmpty(list.get(clickPosition).getAmount())) {
                    list.get(clickPosition).setAmount("0");
                }
                int num = Integer.parseInt(list.get(clickPosition).getAmount());
                // At zero only a toast is shown, and neither list nor set changes.
                if (num == 0) {
                    ToastUtils.makeShortText(getActivity(), "不能再少了");
                } else {
                    num--;
                    NewShopGoodSelectBean.ResponseBean.GoodListBean bean = list.get(clickPosition);
                    //得到每个商品的规索引
                    int key = list.get(clickPosition).getStandardId();
                    //遍历set直到拿到之前被选中的商品的规格为止
                    Iterator<NewShopGoodSelectBean.ResponseBean.GoodListBean> iterator = set.iterator();
                    // Dropping every entry with this standardId before set.add keeps one entry per
                    // standardId, even if set holds another object for it. For example, "2"
                    // becomes "1" and the old entry is replaced; an item reduced to "0" stays in
                    // set.
                    while (iterator.hasNext()) {
                        NewShopGoodSelectBean.ResponseBean.GoodListBean beans = iterator.next();
                        //得到每个商品的规格
                        int group = beans.getStandardId();
                        if (key == group) {
                            iterator.remove();
                        }
                    }
                    bean.setAmount(String.valueOf(num));
                    list.set(clickPosition, bean);
                    adapter.notifyItemChanged(clickPosition);
                    set.add(bean);
                    setSelectNumber();
                }
                break;

            case 1:
                submit.setEnabled(true);
                if (StringUtil.isEmpty(list.get(clickPosition).getAmount())) {
                    list.get(clickPosition).setAmount("0");
                }
                // For example, "0" becomes "1". The row is redrawn, the fly-to-cart animation
                // starts from the tapped view, and set's entry for this standardId is replaced
                // before the badge is recounted.
                int k = Integer.parseInt(list.get(clickPosition).getAmount());
                k++;
                NewShopGoodSelectBean.ResponseBean.GoodListBean bean = list.get(clickPosition);
                //得到每个商品的规格
                int key = list.get(clickPosition).getStandardId();
                bean.setAmount(String.valueOf(k));
                list.set(clickPosition, bean);
                adapter.notifyItemChanged(clickPosition);
                addAnimation(view);
                //遍历set,如果有规格相同的就替换,直到该set中具备全部数据才停止遍历
                Iterator<NewShopGoodSelectBean.ResponseBean.GoodListBean> iterator = set.iterator();
                while (iterator.hasNext()) {
                    NewShopGoodSelectBean.ResponseBean.GoodListBean beans = iterator.next();
                    //得到每个商品的规格
                    int group = beans.getStandardId();
                    if (key == group) {
                        iterator.remove();
                    }
                }
                set.add(bean);
                setSelectNumber();
                break;
        }
    }

    /**
     * Flies a small cart image from the tapped view to the cart icon, then pulses the icon's
     * scale.
     */
    public void addAnimation(View v) {
        int[] start_location = new int[2];//起点视图在窗口中的X、Y坐标
        int[] end_location = new int[2];//购物车图标在窗口中的X、Y坐标
        int[] parent_locaton = new int[2];//列表在窗口中的X、Y坐标

        v.getLocationInWindow(start_location);
        ivSelectNumber.getLocationInWindow(end_location);
        recyclerView.getLocationInWindow(parent_locaton);

        PointF startPoint = new PointF();
        final PointF endPoint = new PointF();
        PointF controllPoint = new PointF();//坐标的定义

        // Only y is offset by the recycler's top; x stays in window coordinates. For example, a
        // start at window y 900 with the recycler at y 200 becomes 700.
        startPoint.x = start_location[0];
        startPoint.y = start_location[1] - parent_locaton[1];
        endPoint.x = end_location[0];
        endPoint.y = end_location[1] - parent_locaton[1];

        // The control point handed to PointFTypeEvaluator sits at the end's x and the start's y.
        controllPoint.x = endPoint.x;
        controllPoint.y = startPoint.y;

        final FakeAddImageView fakeAddImageView = new FakeAddImageView(getActivity());
        rlParent.addView(fakeAddImageView);
        fakeAddImageView.setImageResource(R.mipmap.shopcart_add);
        // Size is set after addView because a view gets its layout params from the parent only
        // when it is added, so getLayoutParams would be null before.
        fakeAddImageView.getLayoutParams().width = DpPxUtils.dip2px(getActivity(), 20);
        fakeAddImageView.getLayoutParams().height = DpPxUtils.dip2px(getActivity(), 20);//这里最主要是如果是动态添加ImageView的话,要给ImageView设置宽高
        fakeAddImageView.setVisibility(View.VISIBLE);

        // ObjectAnimator drives the "mPointF" property through FakeAddImageView's matching setter,
        // passing each value from the evaluator.
        ObjectAnimator animator = ObjectAnimator.ofObject(
                fakeAddImageView,
                "mPointF",
                new PointFTypeEvaluator(controllPoint),
                startPoint, endPoint);
        animator.setInterpolator(new AccelerateInterpolator());

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                fakeAddImageView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                fakeAddImageView.setVisibility(View.GONE);
                // Removing the view at the end keeps repeated taps from leaving images behind in
                // rlParent.
                rlParent.removeView(fakeAddImageView);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        ObjectAnimator animator_scale = new ObjectAnimator();
        ObjectAnimator animator_scale_y = ObjectAnimator.ofFloat(ivSelectNumber, "scaleX", 0.6f, 1.0f);
        ObjectAnimator animator_scale_x = new ObjectAnimator();
        animator_scale_x = ObjectAnimator.ofFloat(ivSelectNumber, "scaleY", 0.6f, 1.0f);
        animator_scale_y.setInterpolator(new AccelerateInterpolator());
        animator_scale_x.setInterpolator(new AccelerateInterpolator());

        final AnimatorSet animatorSet = new AnimatorSet();
        // Both scale animators start together once the flight ends. setDuration on the set gives
        // each child 400 ms, so the effect lasts about 800 ms.
        animatorSet.play(animator_scale_y).with(animator_scale_x).after(animator);
        animatorSet.setDuration(400);
        animatorSet.start();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here pairs with the guarded register in initView.
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void refreshCleanDataEventBus(RefreshResourceEventBus event) {
        // Only refresh value 11 resets. initData also clears set and reloads from the first page,
        // with load-more on again.
        if (event.getRefresh() == 11) {
            if (newBeanList.size() != 0) {
                //存放只有增加和删除时的变化的数据
                newBeanList.clear();
            }
            initData();
            recyclerView.setLoadMoreEnabled(true);
            loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
            // set was emptied by initData, so the badge redraws at 0.
            setSelectNumber();
        }
    }

    @Subscribe
    public void refreshEventBus(RefreshMarketListEventBus event) {
        // The event carries a standardId in refresh and an amount string in name. Older entries
        // for that standardId are removed before the matching list item is added to set.
        int standardId = event.getRefresh();
        String amount = event.getName();
        // For example, refresh 12 with name "3" sets every row with standardId 12 to "3". If no
        // loaded row matches, set is left alone, but the badge is still recounted.
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getStandardId() == standardId) {
                list.get(i).setAmount(String.valueOf(amount));
                list.set(i, list.get(i));
                adapter.notifyItemChanged(i);
                Iterator<NewShopGoodSelectBean.ResponseBean.GoodListBean> iterator = set.iterator();
                while (iterator.hasNext()) {
                    if (iterator.next().getStandardId() == standardId) {
                        iterator.remove();
                    }
                }
                set.add(list.get(i));
            }
        }
        setSelectNumber();
    }

    /**
     * Unlike the other refresh handler, this one adds the event's own good to set even when no
     * loaded row has its standardId, so selections made from the cart survive.
     */
    @Subscribe
    public void refreshEventBus(RefreshMarketListThroughShopCartEventBus event) {
        NewShopGoodSelectBean.ResponseBean.GoodListBean goodListBean = event.getShopCarList();
        int standardId = goodListBean.getStandardId();
        String amount = goodListBean.getAmount();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).getStandardId() == standardId) {
                list.get(i).setAmount(String.valueOf(amount));
                list.set(i, list.get(i));
                adapter.notifyItemChanged(i);
            }
        }
        Iterator<NewShopGoodSelectBean.ResponseBean.GoodListBean> iterator = set.iterator();
        while (iterator.hasNext()) {
            NewShopGoodSelectBean.ResponseBean.GoodListBean beans = iterator.next();
            //得到每个商品的规格
            int group = beans.getStandardId();
            if (standardId == group) {
                iterator.remove();
            }
        }
        set.add(goodListBean);
        setSelectNumber();
    }

    /**
     * page is raised before the request so that parseData appends instead of replacing; onError
     * steps it back if the request fails.
     */
    @Override
    public void onLoadMore(View loadMoreView) {
        page++;
        getData(page, shopId, selectPosition);
        loadMoreFooterView.setStatus(LoadMoreFooterView.LOADING);
    }

    /**
     * Goes back to page one, which parseData replaces rather than appends, and turns load-more on
     * again. selectPosition is kept, so the chosen category is reloaded.
     */
    @Override
    public void onRefresh() {
        page = 1;
        getData(page, shopId, selectPosition);
        recyclerView.setLoadMoreEnabled(true);
        loadMoreFooterView.setStatus(LoadMoreFooterView.NORMAL);
    }
}
