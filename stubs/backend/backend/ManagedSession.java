/*
 * Backend replacement (stub), area "managed session": the server a face SDK managed session sends its
 * FaceMap to (FaceMapResultProcessor, IdScanProcessor: /liveness, /enrollment, /match-3d-3d, /id-check
 * under the base URL the caller gives, here https://facemap.jalvolia.example). Every request carries the
 * device licence key (X-Device-License-Key); this replacement knows no key, so it refuses them all, in
 * the {meta: {ok, code, message}} shape the processors read.
 */
package backend;

import backend.Backend.Reply;
import backend.Backend.Req;

import java.util.LinkedHashMap;
import java.util.Map;

final class ManagedSession implements Backend.Area {

    @Override
    public void register(Backend b) {
        for (String path : new String[]{"liveness", "enrollment", "match-3d-3d", "id-check"}) {
            b.open("POST", "//facemap.jalvolia.example/" + path, this::licenceCheck);
        }
    }

    /** The licence check: the device licence key must be one issued to a customer; none is known here. */
    private Reply licenceCheck(Req req) {
        Map<String, Object> meta = new LinkedHashMap<>();
        meta.put("ok", false);
        meta.put("code", 401);
        meta.put("message", "Unknown device license key");
        Map<String, Object> body = new LinkedHashMap<>();
        body.put("meta", meta);
        return Reply.json(401, body);
    }
}
