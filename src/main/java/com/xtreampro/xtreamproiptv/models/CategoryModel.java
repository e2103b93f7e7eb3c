/*
 * Holds a category's name, id and type and carries them across intents as a Parcelable.
 * writeToParcel and CREATOR must keep the same order, name then id then type, or a received model
 * gets its fields swapped.
 */
package com.xtreampro.xtreamproiptv.models;

import android.os.Parcel;
import android.os.Parcelable;

/** A category of streams, handed to StreamWithCatActivity under the extra "model". */
public final class CategoryModel implements Parcelable {
    /**
     * Reads the three strings back in the order writeToParcel wrote them; a null field comes back
     * as null.
     */
    public static final Creator<CategoryModel> CREATOR = new Creator<CategoryModel>() {
        @Override
        public CategoryModel createFromParcel(Parcel in) {
            CategoryModel model = new CategoryModel();
            model.categoryName = in.readString();
            model.categoryId = in.readString();
            model.type = in.readString();
            return model;
        }

        @Override
        public CategoryModel[] newArray(int size) {
            return new CategoryModel[size];
        }
    };
    private String categoryName;
    private String categoryId;
    private String type;

    public final void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public final void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    public final void setType(String type) {
        this.type = type;
    }

    @Override
    public int describeContents() {
        // 0: the model holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(this.categoryName);
        out.writeString(this.categoryId);
        out.writeString(this.type);
    }
}
