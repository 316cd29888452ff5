/*
 * Builds a drawer panel of filter choices for a house map search: nine tag groups plus min and max
 * price boxes, with the result posted as an event. initView reads the type argument and finds the
 * host activity's drawer. initData fills each group's texts, creates one adapter per group and
 * links the price tags to the min and max boxes. onClick either clears everything or gathers the
 * choices into a list of maps. labelList, list, listAdapter and listFlowLayout are parallel lists
 * indexed by group, so position i in each must refer to the same group.
 */
package com.welbelio.linlilinwai.fragment;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.orhanobut.logger.Logger;
import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.base.BaseFragment;
import com.welbelio.linlilinwai.bean.ReGetMapDataEventBus;
import com.welbelio.linlilinwai.ui.houseservice.MapBuyRentHouseActivity;
import com.welbelio.linlilinwai.util.StringUtil;
import com.welbelio.linlilinwai.view.tagflowlayout.FlowLayout;
import com.welbelio.linlilinwai.view.tagflowlayout.TagAdapter;
import com.welbelio.linlilinwai.view.tagflowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class MapMoreChooseFragment extends BaseFragment implements View.OnClickListener {

    private DrawerLayout drawerLayout;
    private FrameLayout drawer_content;
    /**
     * Read from the fragment arguments; 2 selects the 万 price list and its bounds, and any other
     * value, including the -1 default, selects the 元 list.
     */
    private int type;
    @Bind(R.id.tagPrice)
    TagFlowLayout tagPrice;
    /**
     * Tag texts per group, in the same order as listFlowLayout; each sublist also backs that
     * group's TagAdapter.
     */
    private List<List<String>> list;
    @Bind(R.id.tagHouseType)
    TagFlowLayout tagHouseType; // 房型
    @Bind(R.id.tagBuildSpace)
    TagFlowLayout tagBuildSpace; // 建筑面积（平）
    @Bind(R.id.tagBuildStair)
    TagFlowLayout tagBuildStair;//楼层
    @Bind(R.id.tagHeat)
    TagFlowLayout tagHeat; // 供暖
    @Bind(R.id.tagToward)
    TagFlowLayout tagToward; //朝向
    @Bind(R.id.tagYears)
    TagFlowLayout tagYears; // 标签
    @Bind(R.id.tagDecoration)
    TagFlowLayout tagDecoration;// 装修
    @Bind(R.id.tagLift)
    TagFlowLayout tagLift; //电梯
    @Bind(R.id.reset)
    Button reset; // 清空
    @Bind(R.id.confirm)
    Button confirm; // 确定
    @Bind(R.id.etMin)
    EditText etMin; // 最小值
    @Bind(R.id.etPlus)
    EditText etMax; // 最大值
    @Override
    protected void initArgumentData(Bundle savedInstanceState) {

    }
    /**
     * Filled in initData with one adapter per group, so listAdapter.get(i) serves
     * listFlowLayout.get(i); both reset and confirm rely on this pairing.
     */
    private List<TagAdapter> listAdapter = new ArrayList<>();
    private List<TagFlowLayout> listFlowLayout;
    private String strMin;
    private String strMax;
    /**
     * Group names sent as the key of each confirmed group map; their order must match
     * listFlowLayout.
     */
    private List<String> labelList = new ArrayList<>();
    private List<String> listPrice;
    /**
     * Copied from the host activity on each reset or confirm.
     */
    private int tabIndex; // 记录选中的list
    /**
     * Uses type, so it depends on initView having stored the argument first; the price texts
     * chosen here are also the ones the price listener parses.
     */
    @Override
    protected void initData() {
        list = new ArrayList<>();
        labelList.add("价格");
        labelList.add("房型");
        labelList.add("建筑面积（平）");
        labelList.add("楼层");
        labelList.add("供暖");
        labelList.add("朝向");
        labelList.add("标签");
        labelList.add("装修");
        labelList.add("电梯");
        listFlowLayout = new ArrayList<>();
        listFlowLayout.add(tagPrice);
        listFlowLayout.add(tagHouseType);
        listFlowLayout.add(tagBuildSpace);
        listFlowLayout.add(tagBuildStair);
        listFlowLayout.add(tagHeat);
        listFlowLayout.add(tagToward);
        listFlowLayout.add(tagYears);
        listFlowLayout.add(tagDecoration);
        listFlowLayout.add(tagLift);
        /**
         * 上面的价格
         */
        listPrice = new ArrayList<>();
        if (type == 2) {
            listPrice.add("200万以下");
            listPrice.add("200-250万");
            listPrice.add("250-300万");
            listPrice.add("300-400万");
            listPrice.add("400-500万");
            listPrice.add("500-800万");
            listPrice.add("800-1000万");
            listPrice.add("1000万以上");
        } else {
            listPrice.add("1000元以下");
            listPrice.add("1000-2000元");
            listPrice.add("2000-3000元");
            listPrice.add("3000-4000元");
            listPrice.add("4000-5000元");
            listPrice.add("5000-8000元");
            listPrice.add("8000-10000元");
            listPrice.add("1万以上");
        }
        list.add(listPrice);
        /*
            房型
         */
        List<String> list1 = new ArrayList<>();
        list1.add("1室1厅");
        list1.add("2室1厅");
        list1.add("3室1厅");
        list1.add("3室2厅");
        list1.add("4室1厅");
        list1.add("4室2厅");
        list1.add("5室1厅");
        list1.add("5室2厅");
        list1.add("其它");
        list.add(list1);
        /*
            建筑面积（平）
         */
        List<String> list2 = new ArrayList<>();
        list2.add("30以下");
        list2.add("30-50");
        list2.add("50-70");
        list2.add("70-90");
        list2.add("90-120");
        list2.add("120-140");
        list2.add("140-160");
        list2.add("160-200");
        list2.add("200以上");
        list.add(list2);

        List<String> list3 = new ArrayList<>();
        list3.add("底层");
        list3.add("低楼层");
        list3.add("中楼层");
        list3.add("高楼层");
        list3.add("顶层");
        list.add(list3);

        List<String> list4 = new ArrayList<>();
        list4.add("集体供暖");
        list4.add("自动供暖");
        list.add(list4);

        List<String> list5 = new ArrayList<>();
        list5.add("朝东");
        list5.add("朝南");
        list5.add("朝西");
        list5.add("朝北");
        list.add(list5);

        List<String> list6 = new ArrayList<>();
        list6.add("满五年");
        list6.add("满两年");
        list6.add("近地铁");
        list6.add("新上");
        list6.add("随时看房");
        list.add(list6);

        List<String> list7 = new ArrayList<>();
        list7.add("普通装修");
        list7.add("毛坯房");
        list7.add("精装修");
        list.add(list7);

        List<String> list8 = new ArrayList<>();
        list8.add("有电梯");
        list8.add("无电梯");
        list.add(list8);
        // Creates one adapter per group over that group's text list; each tag is a TextView
        // inflated from layout_map_choose that shows the item text.
        for (int i = 0; i < list.size(); i++) {
            final TagAdapter adapter = new TagAdapter<String>(list.get(i)) {
                @Override
                public View getView(FlowLayout parent, int position, String o) {
                    // tagPrice serves only as the parent for layout parameters; with attachToRoot
                    // false the inflated view is returned unattached, whichever group it is for.
                    TextView tv = (TextView) LayoutInflater.from(getActivity()).inflate(R.layout.layout_map_choose, tagPrice, false);
                    tv.setText(o);
                    return tv;
                }
            };
            listAdapter.add(adapter);
            listFlowLayout.get(i).setAdapter(adapter);
        }
        /*
            监听价格的选择
         */
        tagPrice.setOnSelectListener(new TagFlowLayout.OnSelectListener() {
            @Override
            public void onSelected(Set<Integer> selectPosSet) {
                final Iterator iterator = selectPosSet.iterator();
                // Deselecting every price empties both boxes, so no old bounds remain.
                if (selectPosSet.isEmpty()) {
                    etMin.setText("");
                    etMax.setText("");
                } else {
                    // If the set holds more than one position, each pass overwrites the boxes, so
                    // the last one iterated decides them.
                    while (iterator.hasNext()) {
                        Integer next = (Integer) iterator.next();
                        String s = listPrice.get(next);
                        // The first and last entries have no '-' to split on, so their bounds are
                        // set directly; index 0 gives 0 to 200 for type 2, else 0 to 1000.
                        if (next == 0) {
                            if (type == 2) {
                                etMin.setText("0");
                                etMax.setText("200");
                            } else {
                                etMin.setText("0");
                                etMax.setText("1000");
                            }
                        } else if (next > 0 && next < listPrice.size() -1) {
                            String[] strX = s.split("-");
                            String priceMin = type == 2 ? strX[1].split("万")[0] : strX[1].split("元")[0];
                            etMin.setText(strX[0]);
                            etMax.setText(priceMin);
                        } else {
                            // The last entry sets only a lower bound, 1000 or 10000, and leaves
                            // max empty.
                            if (type == 2) {
                                etMin.setText("1000");
                            } else {
                                etMin.setText("10000");
                            }
                            etMax.setText("");
                        }

                    }
                }
            }
        });
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        // getArguments() must be non-null or this call throws; a missing key yields -1.
        type = getArguments().getInt("type", -1);
        // Both views come from the host activity's layout; confirm closes drawer_content through
        // drawerLayout.
        drawerLayout = (DrawerLayout) getActivity().findViewById(R.id.drawer_layout);
        drawer_content = (FrameLayout) getActivity().findViewById(R.id.drawer_content);
        // Number input with the decimal flag accepts digits and a decimal point; the watchers
        // below limit the text further.
        etMin.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        etMax.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // Clicking a box makes its cursor visible.
        etMin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etMin.setCursorVisible(true);
            }
        });
        etMax.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etMax.setCursorVisible(true);
            }
        });
        /*
            最小的价格
         */
        etMin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // More than two digits after the point are cut off. In '12.345' the point is at
                // index 2 and 6 - 1 - 2 = 3 > 2, so the text becomes subSequence(0, 5) = '12.34'
                // and the cursor moves to the end.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        // setText fires this watcher again with the shortened text before this
                        // call carries on with its local s.
                        etMin.setText(s);
                        etMin.setSelection(s.length());
                    }
                }
                // A lone '.' becomes '0.' with the cursor after the point, at index 2.
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etMin.setText(s);
                    etMin.setSelection(2);
                }
                // A leading zero may be followed only by '.': '05' is cut back to '0' with the
                // cursor at 1, while '0.5' is kept.
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etMin.setText(s.subSequence(0, 1));
                        etMin.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        /*
            最大价格
         */
        etMax.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Same three rules as the etMin watcher, applied to etMax.
                if (s.toString().contains(".")) {
                    if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                        s = s.toString().subSequence(0, s.toString().indexOf(".") + 3);
                        etMax.setText(s);
                        etMax.setSelection(s.length());
                    }
                }
                if (s.toString().trim().substring(0).equals(".")) {
                    s = "0" + s;
                    etMax.setText(s);
                    etMax.setSelection(2);
                }
                if (s.toString().startsWith("0") && s.toString().trim().length() > 1) {
                    if (!s.toString().substring(1, 2).equals(".")) {
                        etMax.setText(s.subSequence(0, 1));
                        etMax.setSelection(1);
                        return;
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    protected int layoutId() {
        return R.layout.fragment_map_more_choose;
    }

    /**
     * Reached through the ButterKnife binder for reset and confirm; both branches cast the host to
     * MapBuyRentHouseActivity, so any other host throws ClassCastException.
     */
    @OnClick({R.id.reset,R.id.confirm})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.reset:
                tabIndex = ((MapBuyRentHouseActivity)getActivity()).getTabIndex();
                strMin = etMin.getText().toString().trim();
                strMax = etMax.getText().toString().trim();
                if (!StringUtil.isEmpty(strMin)) {
                    etMin.setText("");
                }
                if (!StringUtil.isEmpty(strMax)) {
                    etMax.setText("");
                }
                // For each group with a selection, clears the selection held by its adapter and
                // calls the layout's onChanged, once per selected position; the price group is
                // included.
                for (int i = 0; i < listFlowLayout.size(); i++) {
                    TagFlowLayout tagFlowLayout = listFlowLayout.get(i);
                    Set<Integer> selectedList = tagFlowLayout.getSelectedList();
                    if (selectedList.size() > 0) {
                        Iterator iterator = selectedList.iterator();
                        while (iterator.hasNext()) {
                            Integer next = (Integer) iterator.next();
                            Logger.e("next = " + next);
                            listAdapter.get(i).clearSelectedList();
                            listFlowLayout.get(i).onChanged();
                        }
                    }
                }
                break;
            case R.id.confirm:
                tabIndex = ((MapBuyRentHouseActivity)getActivity()).getTabIndex();
                strMin = etMin.getText().toString().trim();
                strMax = etMax.getText().toString().trim();
                // The first map always carries the trimmed min and max texts, which may be empty.
                // One map per group with a selection follows, holding 'key' from labelList and
                // 'list' with the selected texts; choosing only 2室1厅 adds {key: 房型, list: [2室1厅]}.
                List<Map<String, Object>> listRest = new ArrayList<>();
                Map<String, Object> mapAll = new HashMap<>();
                mapAll.put("max", strMax);
                mapAll.put("min", strMin);
                listRest.add(mapAll);
                StringBuffer buffer = new StringBuffer();
                for (int i = 0; i < listFlowLayout.size(); i++) {
                    TagFlowLayout tagFlowLayout = listFlowLayout.get(i);
                    Set<Integer> selectedList = tagFlowLayout.getSelectedList();
                    if (selectedList.size() > 0) {
                        Map<String, Object> maps = new HashMap<>();
                        maps.put("key", labelList.get(i));
                        List<String> listStr = new ArrayList<>();
                        for (Integer integer : selectedList) {
                            // Item text comes from getItem on the group's adapter at each selected
                            // position; buffer gathers these across all groups and is used only
                            // for logging.
                            listStr.add("" + listAdapter.get(i).getItem(integer));
                            buffer.append("result = " + listAdapter.get(i).getItem(integer) + "\n");
                            Logger.e(buffer + "");
                        }
                        maps.put("list", listStr);
                        listRest.add(maps);
                    }
                }
                // Every confirm posts the event, also with only a price or after reset.
                EventBus.getDefault().post(new ReGetMapDataEventBus(0, listRest));
                drawerLayout.closeDrawer(drawer_content);
                break;
        }
    }

}
