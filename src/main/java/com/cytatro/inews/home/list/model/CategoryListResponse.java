package com.cytatro.inews.home.list.model;

import java.util.ArrayList;

/** A page of a feed with its error (err 0 is success) and the hint data_info for the header. */
public class CategoryListResponse {
    public int err;
    public String err_msg;
    public ArrayList<CategoryListModel> data;
    public int data_length;
    public String data_info;

    public boolean isSuccess() {
        return err == 0;
    }
}
