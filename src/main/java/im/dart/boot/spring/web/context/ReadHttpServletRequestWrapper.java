/*
 * Request wrapper that reads the body once, stores it as bytes, and serves every later read from
 * that copy. Because `setBody` can swap the stored bytes, later `getInputStream` and `getReader`
 * calls return the new content.
 */
package im.dart.boot.spring.web.context;

import im.dart.boot.common.constant.Charsets;

import jakarta.servlet.ReadListener;
import jakarta.servlet.ServletInputStream;
import jakarta.servlet.http.HttpServletRequest;
import jakarta.servlet.http.HttpServletRequestWrapper;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * 可重复读取请求体
 */
public class ReadHttpServletRequestWrapper extends HttpServletRequestWrapper {

    private byte[] body;

    public ReadHttpServletRequestWrapper(HttpServletRequest request) throws IOException {
        super(request);
        // The original stream is used up here, so from now on the body is available only through
        // this wrapper.
        this.body = request.getInputStream().readAllBytes();
    }

    public void setBody(byte[] body) {
        this.body = body;
    }

    @Override
    public ServletInputStream getInputStream() {
        // Each call starts a new stream at byte 0, so every reader sees the full body no matter
        // how much earlier readers consumed.
        ByteArrayInputStream in = new ByteArrayInputStream(body);
        return new ServletInputStream() {
            @Override
            public boolean isFinished() {
                // For an empty body this is true right away.
                return in.available() == 0;
            }

            @Override
            public boolean isReady() {
                return true;
            }

            @Override
            public void setReadListener(ReadListener listener) {
                // Reading is synchronous only, and `isReady` always reports data as available.
                throw new UnsupportedOperationException();
            }

            @Override
            public int read() {
                // Returns -1 once all bytes have been read.
                return in.read();
            }
        };
    }

    @Override
    public BufferedReader getReader() {
        // Always decodes as UTF-8, whatever charset the request declares.
        return new BufferedReader(new InputStreamReader(getInputStream(), Charsets.UTF_8));
    }

}
