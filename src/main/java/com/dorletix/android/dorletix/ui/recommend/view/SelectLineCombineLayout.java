package com.dorletix.android.dorletix.ui.recommend.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dorletix.android.libshijiebang.pojo.NameValueBean;
import com.dorletix.android.libshijiebang.pojo.recommend.SelectMoreItemModel;
import com.dorletix.android.dorletix.R;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Filter panel that shows one TagFlowLayout per group with types and folds the picks into the
 * "locations" and "branch" entries of selectedValues.
 */
public class SelectLineCombineLayout extends RelativeLayout {
    private Context context;
    private View view;
    private LinearLayout ll_conent;
    Button bt_show_result;
    List<SelectMoreItemModel> list;
    private ConfirmListener listener;
    private Map<String, String> selectedValues = new HashMap<>();
    private String selectionFlag;
    private int themeIndex = 0;
    /**
     * Saved picks indexed by relativeListIndex; addItemViews uses them to restore the picks when
     * the views are rebuilt.
     */
    private List<Set> sets = new ArrayList<>();
    /**
     * Holds only the groups that got a view, so position k is the group whose relativeListIndex is
     * k.
     */
    private List<TagFlowLayout> flowLayoutList = new ArrayList<>();

    public SelectLineCombineLayout(Context paramContext) {
        this(paramContext, null);
    }

    public SelectLineCombineLayout(Context paramContext, AttributeSet paramAttributeSet) {
        super(paramContext, paramAttributeSet);
        this.context = paramContext;
        this.view = LayoutInflater.from(paramContext).inflate(R.layout.layout_select_more, this, true);
    }

    /**
     * Changes the passed models in place: the type whose value equals paramString is removed
     * before any view is built.
     */
    public void setData(List<SelectMoreItemModel> paramList, String paramString) {
        this.list = paramList;
        this.ll_conent = ((LinearLayout) this.view.findViewById(R.id.ll_select_more_content));
        this.bt_show_result = ((Button) this.view.findViewById(R.id.bt_show_select_result));
        Button localButton = (Button) this.view.findViewById(R.id.ll_clear_select);

        // Drop the type whose value matches the excluded one from every group
        for (SelectMoreItemModel localSelectMoreItemModel : this.list) {
            // If several types match, only the last one found is removed.
            NameValueBean localNameValueBean = null;
            for (NameValueBean item : localSelectMoreItemModel.types) {
                if (item.value.equals(paramString)) {
                    localNameValueBean = item;
                }
            }
            if (localNameValueBean != null) {
                localSelectMoreItemModel.types.remove(localNameValueBean);
            }
        }
        addItemViews(this.list);
        this.bt_show_result.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View paramView) {
                        SelectLineCombineLayout.this.collectSelection(SelectLineCombineLayout.this.list);
                        SelectLineCombineLayout.this.listener.onConfirm(SelectLineCombineLayout.this.selectedValues, SelectLineCombineLayout.this.selectionFlag);
                    }
                });
        localButton.setOnClickListener(
                new OnClickListener() {
                    public void onClick(View paramView) {
                        // Clearing sets and flowLayoutList before the rebuild means no pick is
                        // restored and indexes start again at 0.
                        SelectLineCombineLayout.this.ll_conent.removeAllViews();
                        SelectLineCombineLayout.this.sets.clear();
                        SelectLineCombineLayout.this.flowLayoutList.clear();
                        SelectLineCombineLayout.this.addItemViews(SelectLineCombineLayout.this.list);
                    }
                });
    }

    /**
     * Both keys are reset to null first, so a group with no pick leaves null and not an older
     * value. selectionFlag ends as "notnull" if any group had a pick, otherwise "".
     */
    private void collectSelection(List<SelectMoreItemModel> paramList) {
        this.sets.clear();
        this.selectionFlag = "";
        this.selectedValues.put("locations", null);
        this.selectedValues.put("branch", null);
        for (int i = 0; i < paramList.size(); i++) {
            if ((((SelectMoreItemModel) paramList.get(i)).types == null) || (((SelectMoreItemModel) paramList.get(i)).types.size() <= 0)) {
                continue;
            }
            // Groups with selectMore == 1 write "locations" and all others write "branch". A later
            // group with picks overwrites an earlier group that uses the same key.
            String key = ((SelectMoreItemModel) paramList.get(i)).selectMore == 1 ? "locations" : "branch";
            TagFlowLayout localTagFlowLayout = (TagFlowLayout) this.flowLayoutList.get(((SelectMoreItemModel) paramList.get(i)).relativeListIndex);
            StringBuilder localStringBuilder = new StringBuilder();
            Set localSet = localTagFlowLayout.getSelectedList();
            // Groups are visited in order with consecutive indexes after the clear, so inserting
            // at relativeListIndex here is the same as appending.
            this.sets.add(((SelectMoreItemModel) paramList.get(i)).relativeListIndex, localSet);
            if (localSet.size() > 0) {
                ArrayList localArrayList = ((SelectMoreItemModel) paramList.get(i)).types;
                Iterator localIterator = localSet.iterator();
                while (localIterator.hasNext()) {
                    int j = ((Integer) localIterator.next()).intValue();
                    // The selected set holds positions in types. For example, {0, 2} over values
                    // "a", "b", "c" gives "a,c". The order follows the set's iteration.
                    localStringBuilder.append(((NameValueBean) localArrayList.get(j)).value);
                    localStringBuilder.append(",");
                }
                // Drops the trailing comma. This runs only when at least one value was appended.
                localStringBuilder.deleteCharAt(localStringBuilder.length() - 1);
            }
            String joined = localStringBuilder.toString();
            if (!TextUtils.isEmpty(joined)) {
                this.selectedValues.put(key, joined);
                this.selectionFlag = "notnull";
            }
        }
    }

    private void addItemViews(List<SelectMoreItemModel> paramList) {
        int i = 0;
        for (int j = 0; j < paramList.size(); j++) {
            SelectMoreItemModel item = paramList.get(j);
            // i counts only the groups that get a view. It is assigned before the skip, so a
            // skipped group shares its index with the next group that gets a view.
            item.relativeListIndex = i;

            if ((paramList.get(j) == null) || (((SelectMoreItemModel) paramList.get(j)).types == null) || (((SelectMoreItemModel) paramList.get(j)).types.size() <= 0)) {
                continue;
            }
            ArrayList localArrayList = ((SelectMoreItemModel) paramList.get(j)).types;
            View localView = LayoutInflater.from(this.context).inflate(R.layout.layout_select_line_combine, null);
            TextView localTextView = (TextView) localView.findViewById(R.id.tv_select_item_title);
            TagFlowLayout localTagFlowLayout = (TagFlowLayout) localView.findViewById(R.id.gv_select_item_content);
            View localObject = localView.findViewById(R.id.view_select_item_line);
            localTextView.setText(((SelectMoreItemModel) paramList.get(j)).name);
            TagAdapter<NameValueBean> localCheck = new TagAdapter<NameValueBean>(((SelectMoreItemModel) paramList.get(j)).types) {
                @Override
                public View getView(FlowLayout parent, int position, NameValueBean NameValueBean) {
                    TextView localTextView = (TextView) LayoutInflater.from(SelectLineCombineLayout.this.context).inflate(R.layout.item_combine_trip, parent, false);
                    localTextView.setText(NameValueBean.name);
                    return localTextView;
                }
            };
            // Reapplies picks saved by collectSelection. After a clear, sets is empty and nothing
            // is restored.
            if (item.relativeListIndex < sets.size()) {
                localCheck.setSelectedList(sets.get(item.relativeListIndex));
            }
            localTagFlowLayout.setOnSelectListener(
                    new TagFlowLayout.OnSelectListener() {
                        public void onSelected(Set<Integer> paramAnonymousSet) {
                            // Reads relativeListIndex when the callback fires, from the model
                            // captured for this group.
                            SelectLineCombineLayout.this.onGroupSelected(item.relativeListIndex);
                        }
                    });
            localTagFlowLayout.setAdapter(localCheck);

            // In TagFlowLayout, -1 means no limit, so multi-select groups allow any number of
            // picks and the others allow one.
            localTagFlowLayout.setMaxSelectCount(item.selectMore == 1 ? -1 : 1);

            flowLayoutList.add(localTagFlowLayout);

            // Hides the divider only under the last list entry.
            if (j == paramList.size() - 1) {
                ((View) localObject).setVisibility(8);
            }
            if ((this.themeIndex != 0) && ("theme".equals(((SelectMoreItemModel) paramList.get(j)).value))) {
                localCheck.setSelectedList(new int[]{this.themeIndex});
            }

            ll_conent.addView(localView);
            i++;
        }
    }

    public void setOnConfirmListener(ConfirmListener ConfirmListener) {
        this.listener = ConfirmListener;
    }

    /**
     * Clears the other groups, then recollects and reports the new state.
     */
    public void onGroupSelected(int index) { //选中 地点或是公司，清除另一个
        int sss = flowLayoutList != null ? flowLayoutList.size() : 0;
        for (int i = 0; i < sss; i++) {
            if (i != index) {
                TagFlowLayout layout = flowLayoutList.get(i);
                layout.getAdapter().setSelectedList(new HashSet<Integer>());
                layout.getAdapter().notifyDataChanged();
            }
        }
        //是当前选中的选项有效，
        collectSelection(list);
        // setOnConfirmListener must already have been called, because the listener is used without
        // a null check.
        listener.onSelectionChanged(selectedValues, selectionFlag, bt_show_result);
    }

    public interface ConfirmListener {
        void onCancel();

        void onConfirm(Map<String, String> paramMap, String currentOption);

        void onSelectionChanged(Map<String, String> paramMap, String currentOption, Button paramButton);
    }
}
