/*
 * Renders one row per lottery draw: icon, name, period, open time, and the drawn numbers as images
 * loaded from the local game icon folder. Some categories also get a summary line. Rows are
 * recycled through a ViewHolder, so each binding resets the views that a row of another category
 * may have changed.
 */
package jh.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ssjhvip.com.R;

import java.util.Date;
import java.util.List;

import jh.model.MModel;
import jh.utils.XDateUtils;

import org.apache.cordova.FileManager;

public class LotteryAdapter extends BaseAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<MModel> list;
    /**
     * True hides the icon and shows the full period; false shows only the period's last four
     * characters.
     */
    private Boolean hideIcon;

    public LotteryAdapter(Context context, List<MModel> list, Boolean hideIcon) {
        this.context = context;
        this.list = list;
        this.hideIcon = hideIcon;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();

            view = inflater.inflate(R.layout.layout_open_item, null);
            holder.iconImage = view.findViewById(R.id.icon);
            holder.name = view.findViewById(R.id.name);
            holder.period = view.findViewById(R.id.preiod);
            holder.time = view.findViewById(R.id.time);
            holder.images = view.findViewById(R.id.images);
            holder.labels = view.findViewById(R.id.labels);
            holder.valueText = view.findViewById(R.id.valueText);

            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }


        MModel model = list.get(i);


        if (hideIcon) {
            holder.iconImage.setVisibility(View.GONE);
            holder.period.setText("第" + model.getLotteryPeriods() + "期");
        } else {
            // The period must have at least four characters; for example, "123456789" is shown as
            // "第6789期".
            holder.period.setText("第" + model.getLotteryPeriods().substring(model.getLotteryPeriods().length()-4,model.getLotteryPeriods().length()) + "期");
        }

        int count = holder.images.getChildCount();
        String[] openNumber = model.getLotteryOpenNumber().split(",");

        String imagePath = FileManager.getFilePath() + "/www/assets/gameIcon/";
        // Every number image is hidden first, because a recycled row may have shown more numbers
        // than this draw has.
        for (int j = 0; j < count; j++) {
            holder.images.getChildAt(j).setVisibility(View.GONE);
        }
        int sum = 0;
        // Assumes the images and labels containers hold at least as many children as there are
        // numbers; every number must parse as an integer because it is summed.
        for (int j = 0; j < openNumber.length; j++) {
            TextView textView = (TextView) holder.labels.getChildAt(j);
            ImageView imageView = (ImageView) holder.images.getChildAt(j);
            imageView.setVisibility(View.VISIBLE);
            sum += Integer.parseInt(openNumber[j]);
            String path;
            // The file name prefix depends on the category. For k3, pk10 and the default case,
            // parseInt drops leading zeros ("07" becomes "pk7.png"), while lhc keeps the raw text
            // ("07" becomes "lh07.png").
            if (model.getParentLotteryCategoryCode().equals("k3")) {
                path = "ks" + Integer.parseInt(openNumber[j]) + ".png";
            } else if (model.getParentLotteryCategoryCode().equals("pk10")) {
                path = "pk" + Integer.parseInt(openNumber[j]) + ".png";
            } else if (model.getParentLotteryCategoryCode().equals("lhc")) {
                path = "lh" + openNumber[j] + ".png";
                textView.setText(MModel.getType(openNumber[j]));
            } else {
                path = Integer.parseInt(openNumber[j]) + ".png";
            }
            Glide.with(context).load(imagePath + path).into(imageView);
        }

        // Padding, background and the sum text are reset here because a recycled row may still
        // carry the k3 styling.
        holder.images.setPadding(0, 0, 0, 0);
        holder.images.setBackground(null);
        holder.valueText.setVisibility(View.GONE);

        if (model.getParentLotteryCategoryCode().equals("k3")) {
            // k3 example: the numbers "1,4,6" sum to 11, which is over 9, giving 大, and is odd,
            // giving 单; the text is "和值：11  大单".
            String size = sum > 9 ? "大" : "小";
            String parity = sum % 2 == 0 ? "双" : "单";
            holder.valueText.setVisibility(View.VISIBLE);
            holder.valueText.setText("和值：" + sum + "  " + size + parity);

            holder.images.setPadding(30, 8, 15, 8);
            holder.images.setBackground(context.getResources().getDrawable(R.drawable.ks_solid_round));
        } else if (model.getParentLotteryCategoryCode().equals("ssc")) {
            holder.valueText.setVisibility(View.VISIBLE);
            // ssc example: the numbers "3,5,7,8,9" sum to 32, which is at least 23, giving 大, and
            // is even, giving 双; MModel.nuinui's text for the numbers follows.
            String size = sum >= 23 ? "大" : "小";
            String parity = sum % 2 == 0 ? "双" : "单";
            holder.valueText.setText(size + parity + " | " + MModel.nuinui(openNumber));
        }


        // The label texts are filled only in the lhc branch above, so the labels are shown only
        // for lhc.
        if (model.getParentLotteryCategoryCode().equals("lhc")) {
            holder.labels.setVisibility(View.VISIBLE);
        } else {
            holder.labels.setVisibility(View.GONE);
        }

        Glide.with(context).load(model.getLotteryCategoryLogoUrl()).into(holder.iconImage);
        holder.name.setText(model.getLotteryCategoryName());

        // The open time is expected in "yyyy-MM-dd HH:mm:ss" and is shown shortened to month, day
        // and time.
        Date date = XDateUtils.string2Date(model.getLotteryOpenTime(), "yyyy-MM-dd HH:mm:ss");
        holder.time.setText(XDateUtils.date2String(date, "MM-dd HH:mm"));
        return view;
    }

    public class ViewHolder {
        public ImageView iconImage;
        public TextView period;
        public TextView time;
        public TextView name;
        public LinearLayout images;
        public LinearLayout labels;
        public TextView valueText;

    }
}
