/*
 * Random display figures: a rating of 4 or 5, and a download count from 200 to 500, such as
 * 3,456,789 / 10,000 = 345.
 */
package com.jalmetro.necessaryapp.utils;

import java.util.Random;

public class RandomStats {

  public int randomRating() {
    /*实现一个随机评分，星级在4~5 之间*/
    return new Random().nextInt(2) + 4;
  }

  public int randomDownloadCount() {
    /*实现一个随机下载量，上限500wan, 下限200wan*/
    return (new Random().nextInt(3000001) + 2000000) / 10000;
  }
}
