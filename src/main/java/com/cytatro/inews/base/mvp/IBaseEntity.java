package com.cytatro.inews.base.mvp;

/** A request or answer body of the app's server. */
public interface IBaseEntity {
}
