// Stand-in for pickerview's OnTimeSelectListener (not the real library): receives the confirmed date.
package com.bigkoo.pickerview.listener;

import java.util.Date;

public interface OnTimeSelectListener {
    void onTimeSelect(Date date);
}
