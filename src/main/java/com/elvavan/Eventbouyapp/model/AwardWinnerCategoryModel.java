/*
 * Plain mutable holder for one award category: id, name, info text, winner count and image URL,
 * all strings. It has no Gson annotations and no constructor arguments, so every field is null
 * until its setter is called. The winner count is kept as a string and is never parsed here.
 */
package com.elvavan.Eventbouyapp.model;

public class AwardWinnerCategoryModel
{
    private String awardCategoryInfo;
    private String awardsCategoryId;
    private String awardsCategoryName;
    private String awardsWinnerCount;
    private String awardsCategoryImage;

    public AwardWinnerCategoryModel()
    {

    }

    public String getAwardCategoryInfo()
    {
        return awardCategoryInfo;
    }

    public void setAwardCategoryInfo(String awardCategoryInfo)
    {
        this.awardCategoryInfo = awardCategoryInfo;
    }

    public String getAwardsCategoryId()
    {
        return awardsCategoryId;
    }

    public void setAwardsCategoryId(String awardsCategoryId)
    {
        this.awardsCategoryId = awardsCategoryId;
    }

    public String getAwardsCategoryName()
    {
        return awardsCategoryName;
    }

    public void setAwardsCategoryName(String awardsCategoryName)
    {
        this.awardsCategoryName = awardsCategoryName;
    }

    public String getAwardsWinnerCount() {
        return awardsWinnerCount;
    }

    public void setAwardsWinnerCount(String awardsWinnerCount) {
        this.awardsWinnerCount = awardsWinnerCount;
    }

    public String getAwardsCategoryImage()
    {
        return awardsCategoryImage;
    }

    public void setAwardsCategoryImage(String awardsCategoryImage)
    {
        this.awardsCategoryImage = awardsCategoryImage;
    }
}
