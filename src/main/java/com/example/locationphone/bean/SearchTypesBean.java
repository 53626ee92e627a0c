package com.example.locationphone.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One search type of the search tab. It travels to NewSearchActivity in the "data" extra, so it
 * is Parcelable. type numbers the flows 0 to 5.
 */
public class SearchTypesBean implements Parcelable {

    public int image;
    public String name;
    public String hint;
    public String desc;
    public int type;

    public SearchTypesBean(int image, String name, String hint, String desc, int type) {
        this.image = image;
        this.name = name;
        this.hint = hint;
        this.desc = desc;
        this.type = type;
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected SearchTypesBean(Parcel in) {
        image = in.readInt();
        name = in.readString();
        hint = in.readString();
        desc = in.readString();
        type = in.readInt();
    }

    public static final Creator<SearchTypesBean> CREATOR = new Creator<SearchTypesBean>() {
        @Override
        public SearchTypesBean createFromParcel(Parcel in) {
            return new SearchTypesBean(in);
        }

        @Override
        public SearchTypesBean[] newArray(int size) {
            return new SearchTypesBean[size];
        }
    };

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public String getHint() {
        return hint;
    }

    public int getType() {
        return type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(image);
        dest.writeString(name);
        dest.writeString(hint);
        dest.writeString(desc);
        dest.writeInt(type);
    }
}
