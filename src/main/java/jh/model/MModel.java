/*
 * Holds one lottery draw record as plain string fields with getters and setters, plus three static
 * helpers that do not touch those fields. nuinui scores a list of numeric strings, getType maps a
 * two-digit number string to a zodiac sign, and dy turns a point value into the Chinese digit text
 * that nuinui appends. The helpers work only on their arguments, so they can be called without an
 * instance.
 */
package jh.model;

import java.util.ArrayList;
import java.util.List;

public class MModel {
  //彩票分类名字
  private String lotteryCategoryName;
  //彩票父级分类编码
  private String parentLotteryCategoryCode;
  //彩票期数
  private String lotteryPeriods;
  //彩票分类图标
  private String lotteryCategoryLogoUrl;
  //彩票开奖时间
  private String lotteryOpenTime;
  //彩票开奖号码
  private String lotteryOpenNumber;
  //彩票分类编码
  private String lotteryCategoryCode;
  //下期开奖时间
  private String nextOpenTime;

  public String getLotteryCategoryName() {
    return lotteryCategoryName;
  }

  public void setLotteryCategoryName(String lotteryCategoryName) {
    this.lotteryCategoryName = lotteryCategoryName;
  }

  public String getParentLotteryCategoryCode() {
    return parentLotteryCategoryCode;
  }

  public void setParentLotteryCategoryCode(String parentLotteryCategoryCode) {
    this.parentLotteryCategoryCode = parentLotteryCategoryCode;
  }

  public String getLotteryPeriods() {
    return lotteryPeriods;
  }

  public void setLotteryPeriods(String lotteryPeriods) {
    this.lotteryPeriods = lotteryPeriods;
  }

  public String getLotteryCategoryLogoUrl() {
    return lotteryCategoryLogoUrl;
  }

  public void setLotteryCategoryLogoUrl(String lotteryCategoryLogoUrl) {
    this.lotteryCategoryLogoUrl = lotteryCategoryLogoUrl;
  }

  public String getLotteryOpenTime() {
    return lotteryOpenTime;
  }

  public void setLotteryOpenTime(String lotteryOpenTime) {
    this.lotteryOpenTime = lotteryOpenTime;
  }

  public String getLotteryOpenNumber() {
    return lotteryOpenNumber;
  }

  public void setLotteryOpenNumber(String lotteryOpenNumber) {
    this.lotteryOpenNumber = lotteryOpenNumber;
  }

  public String getLotteryCategoryCode() {
    return lotteryCategoryCode;
  }

  public void setLotteryCategoryCode(String lotteryCategoryCode) {
    this.lotteryCategoryCode = lotteryCategoryCode;
  }

  public String getNextOpenTime() {
    return nextOpenTime;
  }

  public void setNextOpenTime(String nextOpenTime) {
    this.nextOpenTime = nextOpenTime;
  }

  /**
   * Parses every entry with Integer.parseInt, so a non-numeric entry throws NumberFormatException.
   * It then searches index triples i<j<k in order and takes only the first whose values sum to a
   * multiple of 10. Those three are removed, and the first two left are added and reduced mod 10.
   * A match needs at least two values left after removal, so five entries is the usual size.
   * Example: {"3","7","0","5","8"}: 3+7+0=10 matches, leaving [5,8], 13 % 10 = 3, giving "牛三". If
   * no triple matches, it returns "无牛".
   */
  public static String nuinui(String[] arr) {
    List<Integer> list = new ArrayList<>();

    for (int p = 0; p < arr.length; p++) {
      list.add(Integer.parseInt(arr[p]));
    }

    // The bounds keep room for j and k after i, so fewer than three values skip the search
    // entirely.
    for (int i = 0; i <list.size() - 2 ; i++) {
      int a = list.get(i);
      for (int j = i + 1; j < list.size() - 1; j++) {
        int b = list.get(j);
        for (int k = j + 1; k < list.size(); k++) {
          int c = list.get(k);
          if ((a + b + c) % 10 == 0) {
            // Each remove shifts later entries one place left. That is why j is read at j-1 after
            // i goes, and k at k-2 after both go, since i<j<k.
            list.remove(i);
            list.remove(j - 1);
            list.remove(k - 2);
            // Only indexes 0 and 1 are summed; with more than five inputs, any further leftover
            // values are ignored.
            int sum = list.get(0) + list.get(1);
            int points = sum % 10;
            return "牛" + dy(points);
          }
        }
      }
    }
    return "无牛";
  }

  /**
   * Matches exact two-digit, zero-padded strings "01" to "49", stepping by 12 per sign; for
   * example, "26" gives 狗. Any other text, such as "1" or "50", falls through and returns the
   * empty string.
   */
  public static String getType(String number) {
    String zodiac = "";
    //猪
    if (number.equals("01") || number.equals("13") || number.equals("25") || number.equals("37") || number.equals("49")) {
      zodiac = "猪";
      //狗
    } else if (number.equals("02") || number.equals("14") || number.equals("26") || number.equals("38")) {
      zodiac = "狗";
      //鸡
    } else if (number.equals("03") || number.equals("15") || number.equals("27") || number.equals("39")) {
      zodiac = "鸡";
      //猴
    } else if (number.equals("04") || number.equals("16") || number.equals("28") || number.equals("40")) {
      zodiac = "猴";
      //羊
    } else if (number.equals("05") || number.equals("17") || number.equals("29") || number.equals("41")) {
      zodiac = "羊";
      //马
    } else if (number.equals("06") || number.equals("18") || number.equals("30") || number.equals("42")) {
      zodiac = "马";
      //蛇
    } else if (number.equals("07") || number.equals("19") || number.equals("31") || number.equals("43")) {
      zodiac = "蛇";
      //龙
    } else if (number.equals("08") || number.equals("20") || number.equals("32") || number.equals("44")) {
      zodiac = "龙";
      //兔
    } else if (number.equals("09") || number.equals("21") || number.equals("33") || number.equals("45")) {
      zodiac = "兔";
      //虎
    } else if (number.equals("10") || number.equals("22") || number.equals("34") || number.equals("46")) {
      zodiac = "虎";
      //牛
    } else if (number.equals("11") || number.equals("23") || number.equals("35") || number.equals("47")) {
      zodiac = "牛";
      //鼠
    } else if (number.equals("12") || number.equals("24") || number.equals("36") || number.equals("48")) {
      zodiac = "鼠";
    }
    return zodiac;
  }
  /**
   * Cases 1 to 9 give the Chinese digit; every other value, including 0, returns "牛", so a zero
   * point total in nuinui reads "牛牛".
   */
  public static String dy(int x) {
    switch (x) {
      case 1:
        return "一";
      case 2:
        return "二";
      case 3:
        return "三";
      case 4:
        return "四";
      case 5:
        return "五";
      case 6:
        return "六";
      case 7:
        return "七";
      case 8:
        return "八";
      case 9:
        return "九";
    }
    return "牛";
  }

}
