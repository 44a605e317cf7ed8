/*
 * Example endpoint that returns the posted JSON map with an added "ip" entry holding the client
 * address, using `getRequestIP` inherited from `AbsController`.
 */
package im.dart.boot.example;

import im.dart.boot.spring.web.annotation.UrlMapping;
import im.dart.boot.spring.web.controller.AbsController;

import java.util.Map;

import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class EchoController extends AbsController {

    @UrlMapping("/echo")
    public Map<String, Object> echo(@RequestBody Map<String, Object> body) {
        body.put("ip", getRequestIP());
        return body;
    }

}
