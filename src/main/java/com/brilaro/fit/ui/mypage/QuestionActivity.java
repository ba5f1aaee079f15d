/*
 * Shows a fixed FAQ as an expandable list: each group row is a question and its single child row
 * is the answer. onCreate builds fourteen questions from string resources into an ordered list. It
 * maps each question's text to a one-item answer list, then attaches ListAdapter. The adapter
 * reads both collections of the outer activity directly, turning a group position into question
 * text and that text into its answer list.
 */
package com.brilaro.fit.ui.mypage;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.brilaro.fit.R;
import com.brilaro.fit.common.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QuestionActivity extends BaseActivity {

    @BindView(R.id.expandedListView)
    ExpandableListView expandableListView;
    /**
     * The list order sets the group positions, and answers is keyed by question text. If two
     * questions had the same text, the later put would replace the earlier entry, and both groups
     * would show the later answer.
     */
    List<String> questions = new ArrayList<>();
    Map<String, List<String>> answers = new HashMap<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_question);
        ButterKnife.bind(this);


        // 设置默认父项指示器为空
        expandableListView.setDivider(getResources().getDrawable(R.color.white));
        // The divider height is given in pixels, so a 2 px white line separates the rows.
        expandableListView.setDividerHeight(2);
        // Passing null removes the default expand/collapse arrow from group rows.
        expandableListView.setGroupIndicator(null);

        // The question added at list index i pairs with answer resource i+1, so index 0 gets
        // question_1 and answer_1.
        questions.add(getString(R.string.QuestionView_question_1));
        questions.add(getString(R.string.QuestionView_question_2));
        questions.add(getString(R.string.QuestionView_question_3));
        questions.add(getString(R.string.QuestionView_question_4));
        questions.add(getString(R.string.QuestionView_question_5));
        questions.add(getString(R.string.QuestionView_question_6));
        questions.add(getString(R.string.QuestionView_question_7));
        questions.add(getString(R.string.QuestionView_question_8));
        questions.add(getString(R.string.QuestionView_question_9));
        questions.add(getString(R.string.QuestionView_question_10));
        questions.add(getString(R.string.QuestionView_question_11));
        questions.add(getString(R.string.QuestionView_question_12));
        questions.add(getString(R.string.QuestionView_question_13));
        questions.add(getString(R.string.QuestionView_question_14));


        // Each answer list holds exactly one string, so every group has one child row.
        List<String> answer0=new ArrayList<>();
        answer0.add(getString(R.string.QuestionView_answer_1));

        List<String> answer1=new ArrayList<>();
        answer1.add(getString(R.string.QuestionView_answer_2));

        List<String> answer2=new ArrayList<>();
        answer2.add(getString(R.string.QuestionView_answer_3));

        List<String> answer3=new ArrayList<>();
        answer3.add(getString(R.string.QuestionView_answer_4));

        List<String> answer4=new ArrayList<>();
        answer4.add(getString(R.string.QuestionView_answer_5));

        List<String> answer5=new ArrayList<>();
        answer5.add(getString(R.string.QuestionView_answer_6));

        List<String> answer6=new ArrayList<>();
        answer6.add(getString(R.string.QuestionView_answer_7));

        List<String> answer7=new ArrayList<>();
        answer7.add(getString(R.string.QuestionView_answer_8));

        List<String> answer8=new ArrayList<>();
        answer8.add(getString(R.string.QuestionView_answer_9));

        List<String> answer9=new ArrayList<>();
        answer9.add(getString(R.string.QuestionView_answer_10));

        List<String> answer10=new ArrayList<>();
        answer10.add(getString(R.string.QuestionView_answer_11));

        List<String> answer11=new ArrayList<>();
        answer11.add(getString(R.string.QuestionView_answer_12));

        List<String> answer12=new ArrayList<>();
        answer12.add(getString(R.string.QuestionView_answer_13));

        List<String> answer13=new ArrayList<>();
        answer13.add(getString(R.string.QuestionView_answer_14));


        // Example lookup: group 3 gives questions.get(3), which is the question_4 text, and that
        // key gives answer3, holding answer_4. The adapter depends on every question having an
        // entry here; a missing key would make answers.get return null.
        answers.put(questions.get(0), answer0);
        answers.put(questions.get(1), answer1);
        answers.put(questions.get(2), answer2);
        answers.put(questions.get(3), answer3);
        answers.put(questions.get(4), answer4);
        answers.put(questions.get(5), answer5);
        answers.put(questions.get(6), answer6);
        answers.put(questions.get(7), answer7);
        answers.put(questions.get(8), answer8);
        answers.put(questions.get(9), answer9);
        answers.put(questions.get(10), answer10);
        answers.put(questions.get(11), answer11);
        answers.put(questions.get(12), answer12);
        answers.put(questions.get(13), answer13);

        // 设置一个适配器，或者说操作器，用于处理二维列表和子项
        ListAdapter listAdapter = new ListAdapter();
        // 给ListView设置适配器
        expandableListView.setAdapter(listAdapter);
        // 监听一组被展开
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener(){

            // This listener body is empty, and the listener is replaced by the next call anyway.
            @Override
            public void onGroupExpand(int groupPosition) {

            }

        });
        // ExpandableListView keeps only one group-expand listener, so this call replaces the one
        // above. Because this one is empty too, expanding a group does nothing beyond the default
        // behavior.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {


            @Override
            public void onGroupExpand(int groupPosition) {
            }
        });
    }

    /**
     * Stored in each row's tag so a recycled row can reach its TextView without calling
     * findViewById again.
     */
    class ViewHolder {
        TextView text;
    }

    /**
     * An inner class, so it reads the activity's questions and answers directly instead of holding
     * its own copies.
     */
    class ListAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

        // =============重写BaseExpandableListAdapter的方法=================
        @Override
        public Object getChild(int groupPosition, int childPosition) {
            // 返回子项的内容
            return answers.get(questions.get(groupPosition)).get(childPosition);
        }

        /**
         * The id is unique only within a group; hasStableIds returning false tells the list not to
         * rely on ids across data changes.
         */
        @Override
        public long getChildId(int groupPosition, int childPosition) {
            // 返回子项id
            return childPosition;
        }

        @Override
        public View getChildView(int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
            // 返回子项的内容
            ViewHolder holder = null;
            // A new row is inflated only when the list supplies no recycled view. Inflating with a
            // null parent means the layout params in the item layout's root are not applied.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.item_unmarked_child, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.kindName);
                convertView.setTag(holder);
            } else {
                // A recycled row already carries its holder from when it was inflated, so only the
                // text is updated below.
                holder = (ViewHolder) convertView.getTag();
            }
            holder.text.setText(answers.get(questions.get(groupPosition)).get(childPosition));
            return convertView;
        }

        /**
         * Always 1 here, because each answer list was built with a single entry.
         */
        @Override
        public int getChildrenCount(int groupPosition) {
            // 返回子项的数量
            return answers.get(questions.get(groupPosition)).size();
        }

        @Override
        public Object getGroup(int groupPosition) {
            // 返回父项的内容
            return questions.get(groupPosition);
        }

        @Override
        public int getGroupCount() {
            // 返回父项的内容数量
            return questions.size();
        }

        @Override
        public long getGroupId(int groupPosition) {
            // 返回指定索引父项的id号
            return groupPosition;
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded,
                                 View convertView, ViewGroup parent) {
            // 返回父项的视图
            ViewHolder holder = null;
            // The group rows use the same create-or-reuse pattern as the child rows, but with the
            // group layout and the categoryName TextView.
            if (convertView == null) {
                convertView = LayoutInflater.from(getApplicationContext())
                        .inflate(R.layout.item_unmarked_group, null);
                holder = new ViewHolder();
                holder.text = (TextView) convertView.findViewById(R.id.categoryName);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.text.setText(questions.get(groupPosition));

            return convertView;
        }

        @Override
        public boolean hasStableIds() {
            // Returning false means ids do not stay valid across data changes, so the list will
            // not use them to keep track of rows.
            return false;
        }

        @Override
        public boolean isChildSelectable(int groupPosition, int childPosition) {
            // Returning false makes answer rows unselectable, so tapping an answer has no effect.
            return false;
        }

        /**
         * Nothing in this class registers the adapter as a click listener.
         */
        @Override
        public void onClick(View v) {
        }

        @BindView(R.id.categoryName)
        TextView categoryName;


    }
}
