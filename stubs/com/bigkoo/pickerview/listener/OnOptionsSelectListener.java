// Stand-in for pickerview's OnOptionsSelectListener (not the real library): receives the confirmed
// item's index (options1; the stand-in has one level, so options2 and options3 are 0).
package com.bigkoo.pickerview.listener;

public interface OnOptionsSelectListener {
    void onOptionsSelect(int options1, int options2, int options3);
}
