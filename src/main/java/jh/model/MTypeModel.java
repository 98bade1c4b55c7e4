/*
 * Plain holder for a lottery category: its own code and name, and the code and name of its parent
 * category. It has getters and setters only, with no logic or validation.
 */
package jh.model;

public class MTypeModel {

  private String lotteryCategoryCode;

  private String parentLotteryCategoryName;

  private String parentLotteryCategoryCode;

  private String lotteryCategoryName;

  public String getLotteryCategoryName() {
    return lotteryCategoryName;
  }

  public void setLotteryCategoryName(String lotteryCategoryName) {
    this.lotteryCategoryName = lotteryCategoryName;
  }

  public String getLotteryCategoryCode() {
    return lotteryCategoryCode;
  }

  public void setLotteryCategoryCode(String lotteryCategoryCode) {
    this.lotteryCategoryCode = lotteryCategoryCode;
  }

  public String getParentLotteryCategoryName() {
    return parentLotteryCategoryName;
  }

  public void setParentLotteryCategoryName(String parentLotteryCategoryName) {
    this.parentLotteryCategoryName = parentLotteryCategoryName;
  }

  public String getParentLotteryCategoryCode() {
    return parentLotteryCategoryCode;
  }

  public void setParentLotteryCategoryCode(String parentLotteryCategoryCode) {
    this.parentLotteryCategoryCode = parentLotteryCategoryCode;
  }
}
