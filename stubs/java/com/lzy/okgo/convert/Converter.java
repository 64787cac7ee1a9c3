/* Stand-in for OkGo's convert.Converter: turns the raw okhttp response into the callback's type. */
package com.lzy.okgo.convert;

public interface Converter<T> {

    T convertResponse(okhttp3.Response response) throws Throwable;
}
