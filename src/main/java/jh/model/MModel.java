package jh.model;

import java.util.ArrayList;
import java.util.List;

/**
 * All fields are strings as stored, including periods and times; nothing here parses or validates
 * them.
 */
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
   * Every entry must parse as an int, or NumberFormatException is thrown. Finds the first triple
   * in index order whose sum is a multiple of 10, then scores the remaining two. With no such
   * triple, or fewer than three entries, the result is "无牛". E.g. 3,7,10,4,5: 3+7+10=20, then
   * 4+5=9 gives "牛九".
   */
  public static String nuinui(String[] arr) {
    List<Integer> list = new ArrayList<>();

    for (int p = 0; p < arr.length; p++) {
      list.add(Integer.parseInt(arr[p]));
    }

    for (int i = 0; i <list.size() - 2 ; i++) {
      int a = list.get(i);
      for (int j = i + 1; j < list.size() - 1; j++) {
        int b = list.get(j);
        for (int k = j + 1; k < list.size(); k++) {
          int e = list.get(k);
          if ((a + b + e) % 10 == 0) {
            // remove(int) removes by index. Each earlier removal shifts later elements left, hence
            // j - 1 and k - 2.
            list.remove(i);
            list.remove(j - 1);
            list.remove(k - 2);
            int sum = 0;
            // Needs at least five entries in total; with more, only the first two left over are
            // summed. A remainder of 0, as in 6+4, yields "牛牛".
            sum = list.get(0) + list.get(1);
            int shi = sum % 10;
            return "牛" + dy(shi);
          }
        }
      }
    }
    return "无牛";
  }

  /**
   * Matches only zero-padded two-digit strings "01" to "49". Numbers of one animal lie 12 apart.
   * Any other input, such as "1", returns an empty string.
   */
  public static String getType(String position) {
    String a = "";
    //猪
    if (position.equals("01") || position.equals("13") || position.equals("25") || position.equals("37") || position.equals("49")) {
      a = "猪";
      //狗
    } else if (position.equals("02") || position.equals("14") || position.equals("26") || position.equals("38")) {
      a = "狗";
      //鸡
    } else if (position.equals("03") || position.equals("15") || position.equals("27") || position.equals("39")) {
      a = "鸡";
      //猴
    } else if (position.equals("04") || position.equals("16") || position.equals("28") || position.equals("40")) {
      a = "猴";
      //羊
    } else if (position.equals("05") || position.equals("17") || position.equals("29") || position.equals("41")) {
      a = "羊";
      //马
    } else if (position.equals("06") || position.equals("18") || position.equals("30") || position.equals("42")) {
      a = "马";
      //蛇
    } else if (position.equals("07") || position.equals("19") || position.equals("31") || position.equals("43")) {
      a = "蛇";
      //龙
    } else if (position.equals("08") || position.equals("20") || position.equals("32") || position.equals("44")) {
      a = "龙";
      //兔
    } else if (position.equals("09") || position.equals("21") || position.equals("33") || position.equals("45")) {
      a = "兔";
      //虎
    } else if (position.equals("10") || position.equals("22") || position.equals("34") || position.equals("46")) {
      a = "虎";
      //牛
    } else if (position.equals("11") || position.equals("23") || position.equals("35") || position.equals("47")) {
      a = "牛";
      //鼠
    } else if (position.equals("12") || position.equals("24") || position.equals("36") || position.equals("48")) {
      a = "鼠";
    }
    return a;
  }
  /**
   * Maps 1 to 9 to Chinese digits; 0 and every other value fall through to "牛".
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
