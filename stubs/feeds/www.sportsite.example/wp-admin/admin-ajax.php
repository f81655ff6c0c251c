{"success": true, "action": "{{action}}", "post_id": "{{post_id}}", "comment_parent": "{{comment_parent}}", "comment": "{{comment}}"}
