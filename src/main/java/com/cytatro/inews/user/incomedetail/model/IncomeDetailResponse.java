package com.cytatro.inews.user.incomedetail.model;

/** The user's income as the server answers it: the balance in yuan (curMoney) and what was withdrawn. */
public class IncomeDetailResponse {
    public double curMoney;
    public double withdrawn;
}
