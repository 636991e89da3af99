package com.cytatro.inews.base.mvp;

/** A request or answer body that goes to or comes from the app's server as JSON. */
public interface IBaseEntity {
}
