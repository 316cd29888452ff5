/*
 * Lists bound bank cards followed by one extra add row, using two view types. Positions below the
 * card count get card rows, and the position equal to the card count gets the add row. Card rows
 * load the bank logo, mask all but the tail of the card number and report a long press as code 0.
 * The add row reports a click as code 1, and both send the row position to the ItemClicker.
 * getItemCount, getItemViewType and onCreateViewHolder have to agree on this layout for the casts
 * in onBindViewHolder to hold.
 */
package com.welbelio.linlilinwai.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welbelio.linlilinwai.R;
import com.welbelio.linlilinwai.adapter.help.ItemClicker;
import com.welbelio.linlilinwai.bean.WalletBean;
import com.welbelio.linlilinwai.util.GlideLoadImageUtils;

import java.util.List;

/**
 * 已绑定的银行卡列表，末尾为添加银行卡项
 */

public class MyBindBankCardAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View type for card rows; typeTwo marks the trailing add row.
     */
    private static final int typeOne=0;
    private static final int typeTwo=1;
    private Context context;
    private List<WalletBean.BankInfoListBean> mLists;
    private ItemClicker mItemClicker;

    public MyBindBankCardAdapter(Context context, List<WalletBean.BankInfoListBean> mLists, ItemClicker itemClicker) {
        this.context = context;
        this.mLists = mLists;
        this.mItemClicker=itemClicker;
    }


    @Override
    public int getItemCount() {
        // Both branches give the size plus one. With no cards the count is 1, and position 0 then
        // equals the size, so only the add row appears.
        if(mLists.size()==0){
            return 1;
        }else{
            return mLists.size()+1;
        }
    }
    @Override
    public int getItemViewType(int position) {
        // For example, with two cards the count is 3: positions 0 and 1 are card rows and position
        // 2 is the add row.
        if(position==mLists.size()){
            return typeTwo;
        }else{
            return typeOne;
        }
    }
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if(holder instanceof MyViewHolder){
            MyViewHolder myViewHolder=(MyViewHolder)holder;
            GlideLoadImageUtils.display(context,myViewHolder.bankIcon,mLists.get(position).getBank_logo_url());
            String bankNums;
            // Numbers longer than 16 characters keep the text after index 16 behind four masked
            // groups, so 19 digits show the last 3. Otherwise the text from index 12 follows three
            // masked groups, so 16 digits show the last 4. The number needs at least 12
            // characters, or substring throws StringIndexOutOfBoundsException.
            if(mLists.get(position).getBank_num().length()>16){
                bankNums=mLists.get(position).getBank_num().substring(16);
                myViewHolder.bankNumber.setText("**** **** **** **** "+bankNums);
            }else{
                bankNums=mLists.get(position).getBank_num().substring(12);
                myViewHolder.bankNumber.setText("**** **** **** "+bankNums);
            }
            myViewHolder.bankName.setText(mLists.get(position).getBank_name());

            // Returning false marks the long press as not consumed by this listener.
            myViewHolder.rlParent.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    mItemClicker.myViewPosition(position,0);
                    return false;
                }
            });
        }else{
            // Any holder that is not a card holder is taken as the add row. This holds because
            // onCreateViewHolder builds only these two kinds for the two types getItemViewType
            // returns.
            MyAddViewHolder myAddViewHolder=(MyAddViewHolder)holder;
            myAddViewHolder.rlParent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Here position always equals the card count, so code 1 rather than the
                    // position tells the caller this is the add action.
                    mItemClicker.myViewPosition(position,1);
                }
            });

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if(viewType==typeOne){
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_bank_card, parent, false);
            return new MyViewHolder(view);
        }else if(viewType==typeTwo){
            View view = LayoutInflater.from(context).inflate(R.layout.item_my_bank_add, parent, false);
            return new MyAddViewHolder(view);
        }
        // Reached only for a view type other than the two above, which getItemViewType never
        // returns.
        return null;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlParent;
        private ImageView bankIcon;
        private TextView bankName;
        private TextView bankType;
        private TextView bankNumber;

        public MyViewHolder(View view) {
            super(view);
            rlParent=(RelativeLayout) view.findViewById(R.id.rlParent);
            bankIcon=(ImageView) view.findViewById(R.id.bankIcon);
            bankName=(TextView) view.findViewById(R.id.bankName);
            bankType=(TextView) view.findViewById(R.id.bankType);
            bankNumber=(TextView) view.findViewById(R.id.bankNumber);

        }
    }

    class MyAddViewHolder extends RecyclerView.ViewHolder {
        private RelativeLayout rlParent;

        public MyAddViewHolder(View view) {
            super(view);
            rlParent=(RelativeLayout) view.findViewById(R.id.rlParent);
        }
    }
}
